/*
 * Gift dialog helper that builds its content from an inflated layout and acts as the click
 * listener for it; every click first dismisses all open gift dialogs, then stops early for the
 * view with id GiftViewIds.G or when SettingsManager.d().g() returns null.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prisario.adv.GiftLayoutIds;
import com.prisario.adv.GiftViewIds;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.lb.library.SettingsManager;

import g5.GiftItem;

/**
 * 处理点击事件
 */
public class LocalGiftDialogHelper extends GiftDialogHelper implements View.OnClickListener {

    public LocalGiftDialogHelper(Context context, GiftItem giftItem) {
        super(context, giftItem);
    }

    @Override
    protected View onCreateView(boolean isDialog) {
        View contentView = LayoutInflater.from(mContext).inflate(GiftLayoutIds.r, null);
        ImageView imageView = contentView.findViewById(GiftViewIds.O);
        throw null;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the id checks, so even the early-return paths close the dialogs.
        GiftDisplayDialog.dismissAll();
        if (v.getId() == GiftViewIds.G) {
            return;
        }
        if (SettingsManager.d().g() == null) {
            return;
        }
        throw null;
    }

}
