/*
 * Hosts one swappable child page inside a FrameLayout and forwards page behaviour to whichever
 * child is installed. replaceChildPageItem detaches the current child before attaching the new
 * one, so the frame holds one child at a time. detachFromParent cascades to the child before
 * detaching the frame itself. Back handling, edit state and scrolling fall back to defaults when
 * no child is set. The popup-menu getters, menu clicks and stopSelectModel call the child
 * directly, so they rely on a child having been installed first.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import popup.PopupItem;

public class ContentPageItem extends BaseCustomPagerItem {

    /**
     * Currently shown child page; stays null until replaceChildPageItem is first called.
     */
    private BaseCustomPagerItem mChildItem;

    private final ViewGroup mParent;

    public ContentPageItem(BaseGalleryActivity activity) {
        super(activity);
        // The frame is both this item's content view and the parent handed to each child, so
        // children always render inside the frame this item places.
        mParent = new FrameLayout(activity);
        mContentView = mParent;
    }

    @Override
    public void detachFromParent() {
        // The child is detached before the frame so it gets its own detach handling, such as
        // unregistering listeners, while still inside the frame.
        if (mChildItem != null) {
            mChildItem.detachFromParent();
        }
        super.detachFromParent();
    }

    public BaseCustomPagerItem getChildItem() {
        return mChildItem;
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return mChildItem.getFirstSubPopupItem();
    }

    @Override
    public List<PopupItem> getForthSubPopupItem() {
        return mChildItem.getForthSubPopupItem();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        return mChildItem.getMainPopupItem();
    }

    @Override
    public View getOperationTitleView() {
        return mChildItem.getOperationTitleView();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return mChildItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return mChildItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        return mChildItem.getTopMorePopupItem();
    }

    @Override
    public List<PopupItem> getTopSubPopupItem() {
        return mChildItem.getTopSubPopupItem();
    }

    @Override
    public boolean isInEdit() {
        // With no child installed, this reports not editing instead of failing.
        return mChildItem != null && mChildItem.isInEdit();
    }

    @Override
    public boolean onBackPressed() {
        if (mChildItem != null) {
            return mChildItem.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View menuView) {
        mChildItem.onMenuItemClick(popupItem, menuView);
    }

    /**
     * Detach-then-attach order keeps the frame to a single child; the old child is not reused
     * afterwards.
     */
    public void replaceChildPageItem(BaseCustomPagerItem pageItem) {
        if (mChildItem != null) {
            mChildItem.detachFromParent();
        }
        mChildItem = pageItem;
        mChildItem.attachToParent(mParent);
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        // Returns 0 when no child is set; otherwise the child's result is passed through
        // unchanged.
        return mChildItem != null ? mChildItem.scrollToItem(imageEntity) : 0;
    }

    @Override
    public void stopSelectModel() {
        mChildItem.stopSelectModel();
    }
}
