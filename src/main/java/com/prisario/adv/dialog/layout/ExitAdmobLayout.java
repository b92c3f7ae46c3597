/*
 * Produces the exit dialog's ad block: a frame with the exit ad background id wrapping a
 * NativeAdsContainer, or null when no ad is loaded for the group.
 */
package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdManager;
import com.prisario.adv.NativeAdsContainer;

/**
 * Exit dialog content with the native ad of the given unit group.
 */
public class ExitAdmobLayout extends ExitLayout {
    private final Activity mActivity;
    private final String mPosition;

    public ExitAdmobLayout(Activity activity, String position) {
        mActivity = activity;
        mPosition = position;
    }

    @Override
    public View getContentView(boolean landscape) {
        // The ad may have been used since the dialog was built (e.g. on rotation).
        if (!AdManager.getInstance().isAdLoaded(mPosition)) {
            // Null tells the caller to leave the ad out. ExitAdmobWithGiftLayout then shows the
            // gift alone.
            return null;
        }
        FrameLayout background = new FrameLayout(mActivity);
        background.setId(AdIdRes.exit_ad_background);
        NativeAdsContainer container = new NativeAdsContainer(mActivity);
        background.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only asks the ad layer for the native key, which is separate from mPosition.
        container.show();
        return background;
    }
}
