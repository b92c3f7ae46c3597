/*
 * Wraps a second, plain LocalGiftDialogHelper built for the same gift and sends card content and
 * every click to it, while non-card content still comes through this instance's superclass path.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.View;

import g5.GiftItem;

/**
 * 图片点击事件
 */
public class LocalGiftImageDialogHelper extends LocalGiftDialogHelper {

    private final LocalGiftDialogHelper mGiftDialogHelper;

    public LocalGiftImageDialogHelper(Context context, GiftItem giftItem) {
        super(context, giftItem);
        // A separate instance, so its state is not shared with this object.
        mGiftDialogHelper = new LocalGiftDialogHelper(context, giftItem);
    }

    @Override
    protected View onCreateView(boolean isDialog) {
        throw null;
    }

    @Override
    public View getContentView(boolean isForCard) {
        if (isForCard) {
            return mGiftDialogHelper.getContentView(isForCard);
        }
        return super.getContentView(isForCard);
    }

    @Override
    public void onClick(View v) {
        mGiftDialogHelper.onClick(v);
    }
}
