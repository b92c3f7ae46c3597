/*
 * Popup that switches the doodle adjustment between size and opacity. setText marks the row whose
 * label matches as selected. Tapping the row that is already selected only dismisses, while
 * tapping the other row calls ChangeListener.onChange and then dismisses. setText works on the
 * views bound in onBindView, so they must be bound before it is called.
 */
package com.prisario.photoeditor.popup;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;
import resources.StyleRes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtils;

public class DoodleAdjustTypePopup extends BasePopup<BaseActivity> implements View.OnClickListener {
    private PenParamsIconView iconSize;
    private PenParamsIconView iconOpacity;
    private TextView tvSize;
    private TextView tvOpacity;
    private ChangeListener onChangeListener;

    public DoodleAdjustTypePopup(BaseActivity baseActivity, ChangeListener changeListener) {
        super(baseActivity, true);
        onChangeListener = changeListener;
    }

    @Override
    protected int getAnimationStyle() {
        return StyleRes.doodleAdjustPopupAnimation;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, ResourceIdsDrawable.popupBackground);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutDoodleAdjustType;
    }

    @Override
    protected void onBindView(View view) {
        iconSize = view.findViewById(ResourceIds.iconSize);
        iconOpacity = view.findViewById(ResourceIds.iconOpacity);
        tvSize = view.findViewById(ResourceIds.tvSize);
        tvOpacity = view.findViewById(ResourceIds.tvOpacity);
        iconSize.setType(1);
        iconOpacity.setType(0);
        view.findViewById(ResourceIds.sizeLayout).setOnClickListener(this);
        view.findViewById(ResourceIds.opacityLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any other id returns without dismissing; both known rows fall through to the shared
        // notify-and-dismiss below only when they were not already selected.
        if (id == ResourceIds.sizeLayout) {
            if (iconSize.isSelect()) {
                dismiss();
                return;
            }
        } else if (id == ResourceIds.opacityLayout) {
            if (iconOpacity.isSelect()) {
                dismiss();
                return;
            }
        } else {
            return;
        }
        // onChange carries no argument; it is reached only when the tapped row differs from the
        // current selection.
        onChangeListener.onChange();
        dismiss();
    }

    public void setText(String str) {
        // Only an exact match with the size label selects size; any other string, unrelated text
        // included, selects opacity.
        if (str.equals(mActivity.getString(StringRes.size))) {
            iconSize.setSelect(true);
            iconOpacity.setSelect(false);
            tvSize.setTextColor(ContextCompat.getColor(mActivity, ColorRes.selectedText));
            tvOpacity.setTextColor(Color.BLACK);
            return;
        }
        iconSize.setSelect(false);
        iconOpacity.setSelect(true);
        tvSize.setTextColor(Color.BLACK);
        tvOpacity.setTextColor(ContextCompat.getColor(mActivity, ColorRes.selectedText));
    }

    @Override
    protected void showPopupWindow(View view) {
        // A negative y offset lifts the popup 120dp above the anchor's bottom edge, left-aligned
        // with the anchor.
        mPopupWindow.showAsDropDown(view, 0, -DensityUtils.dp2px(mActivity, 120.0f));
    }

    public interface ChangeListener {
        void onChange();
    }
}
