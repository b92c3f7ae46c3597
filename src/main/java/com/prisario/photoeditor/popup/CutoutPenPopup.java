/*
 * Shows a small popup for choosing between two pen types in the cutout tool. The icon view and a
 * text label show the current type, and tapping the switch control passes the icon's type to the
 * listener given at construction, then closes the popup. Once the views are bound the content
 * starts at type 1, and the popup is placed above its anchor.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtils;

import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;
import res.StringRes;
import res.StyleRes;

public class CutoutPenPopup extends BasePopup<BaseActivity> implements View.OnClickListener {

    private OnTypeChangeListener onChangeListener;
    private PenParamsIconView iconSize;
    private TextView tvSize;

    public CutoutPenPopup(BaseActivity baseActivity, OnTypeChangeListener onChangeListener) {
        super(baseActivity, true);
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, ColorIds2.popup_bg);
    }

    @Override
    protected int getAnimationStyle() {
        return StyleRes.popup_animation;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.popup_cutout_pen;
    }

    @Override
    protected void onBindView(View contentView) {
        iconSize = contentView.findViewById(IdRes.icon_size);
        tvSize = contentView.findViewById(IdRes.tv_size);
        contentView.findViewById(IdRes.pen_switch).setOnClickListener(this);
        setType(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.pen_switch) {
            // Reports the type the icon already holds rather than a new one, and the listener is
            // called without a null check.
            onChangeListener.onTypeChange(iconSize.getType());
            dismiss();
        }
    }

    public void setType(int type) {
        iconSize.setType(type);
        // Only type 1 gets the first label; any other value shows the second.
        tvSize.setText(type == 1 ? mActivity.getText(StringRes.pen_type_first) : mActivity.getText(StringRes.pen_type_second));
    }

    @Override
    protected void showPopupWindow(View parent) {
        int[] local = new int[2];
        parent.getLocationOnScreen(local);
        // Both specs 0 mean UNSPECIFIED, so the content gets its natural size before it is ever
        // shown, which the offsets below depend on.
        mContentView.measure(0, 0);
        // With a 300px wide popup at density 2 this gives -150 + 32 = -118.
        int offsetX = -mContentView.getMeasuredWidth() / 2 + DensityUtils.dp2px(mActivity, 16.0f);
        // showAsDropDown starts below the anchor, so subtracting the popup height plus 48dp lifts
        // it above: a 200px high popup at density 2 gives -200 - 96 = -296.
        int offsetY = -mContentView.getMeasuredHeight() - DensityUtils.dp2px(mActivity, 48.0f);
        mPopupWindow.showAsDropDown(parent, offsetX, offsetY);
    }

    public interface OnTypeChangeListener {
        void onTypeChange(int type);
    }
}
