/*
 * Mirrors four layout ids. fitBgImagePage and fitBgPage take camelCase names, while their values
 * come from fit_bg_image_page and fit_bg_page in R.
 */
package resource;

import photo.camera.beauty.makeup.camera.R;

/** Layout ids of the fit and multi-fit background pages (stands for R.layout). */
public final class LayoutIds {
    public static final int fitBgImagePage = R.layout.fit_bg_image_page;
    public static final int fitBgPage = R.layout.fit_bg_page;
    public static final int fragment_multi_fit_bg_image = R.layout.fragment_multi_fit_bg_image;
    public static final int fragment_multi_fit_bg_matte = R.layout.fragment_multi_fit_bg_matte;
}
