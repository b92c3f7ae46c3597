/*
 * Builds a gift card in code: an icon loaded by Glide, then the title and the description,
 * arranged along the orientation chosen by landscape. A tap on the whole card is passed to
 * AppWallManager.openGift. A new view tree is built on every call.
 */
package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lb.library.DensityUtils;
import com.prisario.adv.AdIdRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

/**
 * Exit dialog content with one gift (another app): icon, title and description; a tap opens it.
 */
public class ExitGiftLayout extends ExitLayout {
    private final Activity mActivity;
    private final GiftEntity mGiftEntity;

    public ExitGiftLayout(Activity activity, GiftEntity giftEntity) {
        mActivity = activity;
        mGiftEntity = giftEntity;
    }

    @Override
    public View getContentView(boolean landscape) {
        LinearLayout root = new LinearLayout(mActivity);
        // Landscape lays the icon and texts in a row, and portrait stacks them, centred either
        // way.
        root.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(mActivity, 12);
        root.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(mActivity);
        int size = DensityUtils.dp2px(mActivity, 64);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        // Glide loads the icon asynchronously into the 64-square view, using the gift's icon path.
        Glide.with(icon).load(mGiftEntity.getIconPath()).into(icon);
        TextView title = new TextView(mActivity);
        title.setId(AdIdRes.exit_gift_title);
        title.setText(mGiftEntity.getTitle());
        root.addView(title);
        TextView desc = new TextView(mActivity);
        desc.setId(AdIdRes.exit_ad_desc);
        desc.setText(mGiftEntity.getDetail());
        root.addView(desc);
        // The listener is on the root, so a tap anywhere on the card opens the gift.
        root.setOnClickListener(v -> AppWallManager.getInstance().openGift(mGiftEntity));
        return root;
    }
}
