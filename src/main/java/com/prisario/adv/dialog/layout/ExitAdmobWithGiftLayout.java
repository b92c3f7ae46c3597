/*
 * Combines an ad block and a gift block in one LinearLayout whose orientation follows landscape.
 * Each call builds a new view tree, and the gift block is always present.
 */
package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.appwall.GiftEntity;

/**
 * Exit dialog content with the native ad and a gift: stacked in portrait, side by side in landscape.
 */
public class ExitAdmobWithGiftLayout extends ExitLayout {
    private final Activity mActivity;
    private final ExitAdmobLayout mAdLayout;
    private final ExitGiftLayout mGiftLayout;

    public ExitAdmobWithGiftLayout(Activity activity, String position, GiftEntity giftEntity) {
        mActivity = activity;
        mAdLayout = new ExitAdmobLayout(activity, position);
        mGiftLayout = new ExitGiftLayout(activity, giftEntity);
    }

    @Override
    public View getContentView(boolean landscape) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // In landscape a width of 0 with weight 1 splits the row equally. In portrait -1 (match
        // parent) gives each block full width, and -2 is wrap-content height.
        int width = landscape ? 0 : -1;
        View adView = mAdLayout.getContentView(landscape);
        // With no ad loaded only the gift is added, and it takes the whole space.
        if (adView != null) {
            root.addView(adView, new LinearLayout.LayoutParams(width, -2, 1));
        }
        root.addView(mGiftLayout.getContentView(landscape), new LinearLayout.LayoutParams(width, -2, 1));
        return root;
    }
}
