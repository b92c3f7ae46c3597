/*
 * Exposes five layout resource ids as int constants, each equal to the R.layout id of the same
 * name, for inflating these screens.
 */
package y7;

import photo.camera.beauty.makeup.camera.R;

/** Layout ids of the draft screen and the multi-fit and freestyle background pages (stands for R.layout). */
public final class LayoutIds {
    public static final int e = R.layout.e;
    public static final int fragment_bg_blur = R.layout.fragment_bg_blur;
    public static final int fragment_bg_list = R.layout.fragment_bg_list;
    public static final int item_bg_blur = R.layout.item_bg_blur;
    public static final int l0 = R.layout.l0;
}
