/*
 * Gives the ad layer's view id names the app's R.id values, in three groups: the rate dialog, the
 * exit dialog and a generic ad panel. Code that builds views in code, such as the exit layouts,
 * assigns these ids so that other code can find the views by them.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** View ids of the ad layer's rate and exit dialogs (stands for R.id). */
public final class AdIdRes {
    /**
     * Rate dialog views, including the gift block that rate_gift_stub stands in for.
     */
    public static final int rate_content = R.id.rate_content;
    public static final int rate_emoji = R.id.rate_emoji;
    public static final int rate_stars = R.id.rate_stars;
    public static final int rate_title = R.id.rate_title;
    public static final int rate_message = R.id.rate_message;
    public static final int rate_submit = R.id.rate_submit;
    public static final int rate_cancel = R.id.rate_cancel;
    public static final int rate_gift_stub = R.id.rate_gift_stub;
    public static final int rate_gift_label = R.id.rate_gift_label;
    public static final int rate_gift_icon = R.id.rate_gift_icon;
    public static final int rate_gift_name = R.id.rate_gift_name;
    public static final int rate_gift_desc = R.id.rate_gift_desc;
    public static final int rate_gift_action = R.id.rate_gift_action;
    /**
     * Exit dialog views: the frame, header, buttons and the native ad block.
     */
    public static final int exit_panel = R.id.exit_panel;
    public static final int exit_header = R.id.exit_header;
    public static final int exit_title = R.id.exit_title;
    public static final int exit_ad_flag = R.id.exit_ad_flag;
    public static final int exit_container = R.id.exit_container;
    public static final int exit_divider = R.id.exit_divider;
    public static final int exit_cancel = R.id.exit_cancel;
    public static final int exit_confirm = R.id.exit_confirm;
    /**
     * ExitAdmobLayout sets this id on the frame that wraps the native ad container.
     */
    public static final int exit_ad_background = R.id.exit_ad_background;
    public static final int exit_ad_title = R.id.exit_ad_title;
    /**
     * ExitGiftLayout also sets this id, on the gift's description text.
     */
    public static final int exit_ad_desc = R.id.exit_ad_desc;
    public static final int exit_ad_action = R.id.exit_ad_action;
    /**
     * ExitGiftLayout sets this id on the gift's title text.
     */
    public static final int exit_gift_title = R.id.exit_gift_title;
    /**
     * Ids for a standalone ad panel, outside the rate and exit groups.
     */
    public static final int ad_panel = R.id.ad_panel;
    public static final int ad_title = R.id.ad_title;
    public static final int ad_desc = R.id.ad_desc;
    public static final int ad_action = R.id.ad_action;
}
