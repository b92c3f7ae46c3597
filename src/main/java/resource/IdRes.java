/*
 * Mirrors four view ids. Each equals the field of the same name in res.IdRes, because both read
 * the same R.id entries.
 */
package resource;

import photo.camera.beauty.makeup.camera.R;

/** View ids of the fit and multi-fit background pages (stands for R.id). */
public final class IdRes {
    public static final int button_progress = R.id.button_progress;
    public static final int fit_fragment_container = R.id.fit_fragment_container;
    public static final int preview = R.id.preview;
    public static final int recycler_view = R.id.recycler_view;
}
