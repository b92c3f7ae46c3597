/*
 * Exposes view ids as int constants so these screens' views can be found through these names. Each
 * field equals the R.id value of the same name, so a lookup through either name finds the same
 * view.
 */
package y7;

import photo.camera.beauty.makeup.camera.R;

/** View ids of the draft screen and the multi-fit and freestyle background pages (stands for R.id). */
public final class IdRes {
    public static final int u = R.id.u;
    public static final int L = R.id.L;
    public static final int W = R.id.W;
    public static final int w1 = R.id.w1;
    public static final int image_icon = R.id.image_icon;
    public static final int P2 = R.id.P2;
    public static final int f3 = R.id.f3;
    public static final int S3 = R.id.S3;
    public static final int progress_icon = R.id.progress_icon;
    public static final int M4 = R.id.M4;
    public static final int recycler_view = R.id.recycler_view;
    public static final int seek_bar = R.id.seek_bar;
    public static final int j6 = R.id.j6;
}
