/*
 * Mirrors twelve string ids from the generated R class, each equal to the R.string field of the
 * same name, for getString calls.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Strings of the photo editor's collage guide, background pages, shop and cutout pen popup (stands for R.string). */
public final class StringRes {
    public static final int collage_guide_step_0 = R.string.collage_guide_step_0;
    public static final int collage_guide_step_1 = R.string.collage_guide_step_1;
    public static final int collage_guide_step_2 = R.string.collage_guide_step_2;
    public static final int collage_guide_step_3 = R.string.collage_guide_step_3;
    /**
     * download_error and download_failed are separate strings with separate ids, as are no_net and
     * no_network below. resource.StringRes reuses download_failed and no_network under camelCase
     * names.
     */
    public static final int download_error = R.string.download_error;
    public static final int download_failed = R.string.download_failed;
    public static final int hot = R.string.hot;
    public static final int network_error = R.string.network_error;
    public static final int no_net = R.string.no_net;
    public static final int no_network = R.string.no_network;
    public static final int pen_type_first = R.string.pen_type_first;
    public static final int pen_type_second = R.string.pen_type_second;
}
