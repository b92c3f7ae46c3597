/*
 * Base for popups: the constructor inflates and binds the view, then builds the PopupWindow with
 * the subclass's size, background and animation. show places it through the subclass and registers
 * it with PopupManager; every dismissal, whether by code, back or an outside touch, comes back
 * through onDismiss and unregisters it.
 */
package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window over a screen of type {@code T}: its view is inflated and bound at construction,
 * and {@link PopupManager} knows it while it shows.
 */
public abstract class BasePopup<T extends Activity> implements PopupWindow.OnDismissListener {

    protected final T mActivity;
    protected final View mContentView;
    protected final PopupWindow mPopupWindow;

    /**
     * @param focusable true takes the focus, so back and touches outside close the popup
     */
    public BasePopup(T activity, boolean focusable) {
        mActivity = activity;
        // These subclass hooks run inside the superclass constructor, before the subclass's own
        // fields are initialised, so getLayoutId and onBindView cannot rely on them.
        mContentView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        onBindView(mContentView);
        // getWidth and getHeight are read here too, once, during construction.
        mPopupWindow = new PopupWindow(mContentView, getWidth(), getHeight(), focusable);
        // One flag drives both: only a focusable popup closes on an outside touch.
        mPopupWindow.setOutsideTouchable(focusable);
        // There is always a background, transparent by default.
        mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
        mPopupWindow.setAnimationStyle(getAnimationStyle());
        mPopupWindow.setOnDismissListener(this);
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View contentView);

    /**
     * The window animation style; -1 for the platform's default.
     */
    protected abstract int getAnimationStyle();

    /**
     * Places the popup against the anchor (e.g. {@code mPopupWindow.showAsDropDown}).
     */
    protected abstract void showPopupWindow(View anchor);

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Shows the popup at the anchor, unless the screen is closing.
     */
    public void show(View anchor) {
        // A closing screen gets no popup, and nothing is registered.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        showPopupWindow(anchor);
        // Registered after showing; a popup already in the list is not added twice.
        PopupManager.add(this);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public final void onDismiss() {
        // Final, so subclasses hook in through onPopupDismiss; an override that skips super leaves
        // the popup in PopupManager's list.
        onPopupDismiss();
    }

    protected void onPopupDismiss() {
        PopupManager.remove(this);
    }
}
