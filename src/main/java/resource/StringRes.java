/*
 * Mirrors four string ids, two of them renamed to camelCase. downloadFailed and noNetwork equal
 * res.StringRes.download_failed and no_network, read from the same R fields.
 */
package resource;

import photo.camera.beauty.makeup.camera.R;

/** Strings of the fit and multi-fit background image pages (stands for R.string). */
public final class StringRes {
    public static final int downloadFailed = R.string.download_failed;
    public static final int download_success = R.string.download_success;
    public static final int network_error = R.string.network_error;
    public static final int noNetwork = R.string.no_network;
}
