/*
 * Popup menu offering edit, delete and share for a draft. Each tap forwards to the optional
 * DraftMenuListener and then dismisses. showPopupWindow measures the content before showing it,
 * places it left of the anchor and chooses above or below by the room left on screen.
 */
package com.prisario.photoeditor.popup;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import resources.StyleRes;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;

public class DraftMenuPopup extends BasePopup<BaseActivity> implements View.OnClickListener {
    /**
     * May stay null; taps then only dismiss the popup.
     */
    private DraftMenuListener onDraftMenuListener;

    public DraftMenuPopup(BaseActivity baseActivity) {
        super(baseActivity, true);
    }

    @Override
    protected int getAnimationStyle() {
        return StyleRes.draftMenuPopupAnimation;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, ResourceIdsDrawable.popupBackground);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutDraftMenu;
    }

    @Override
    protected void onBindView(View view) {
        view.findViewById(ResourceIds.menuEdit).setOnClickListener(this);
        view.findViewById(ResourceIds.menuDelete).setOnClickListener(this);
        view.findViewById(ResourceIds.menuShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        DraftMenuListener onDraftMenuListener;
        if (id == ResourceIds.menuEdit) {
            onDraftMenuListener = this.onDraftMenuListener;
            if (onDraftMenuListener != null) {
                onDraftMenuListener.onEdit();
            }
        } else if (id == ResourceIds.menuDelete) {
            onDraftMenuListener = this.onDraftMenuListener;
            if (onDraftMenuListener != null) {
                onDraftMenuListener.onDelete();
            }
        } else if (id == ResourceIds.menuShare) {
            onDraftMenuListener = this.onDraftMenuListener;
            if (onDraftMenuListener != null) {
                onDraftMenuListener.onShare();
            }
        }
        // Reached for every click, so even an unmatched id closes the popup.
        dismiss();
    }

    public void setOnDraftMenuListener(DraftMenuListener draftMenuListener) {
        onDraftMenuListener = draftMenuListener;
    }

    @Override
    protected void showPopupWindow(View view) {
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        // MeasureSpec value 0 is UNSPECIFIED, so this gives the content's natural size before it
        // has been laid out; the offsets below depend on it.
        mContentView.measure(0, 0);
        // Shifts the popup left by its width, then back right by 40dp, so its right edge ends 40dp
        // past the anchor's left edge. For example, 300px wide at 3x density: 40dp = 120px, so the
        // offset is -180.
        int dpToPx = (-mContentView.getMeasuredWidth()) + DensityUtils.dp2px(mActivity, 40.0f);
        int height;
        // Drop below the anchor when there is room, otherwise show above it
        if (screenHeight - locationOnScreen[1] > mContentView.getMeasuredHeight()) {
            // The offset is taken from the anchor's bottom, so minus the anchor height puts the
            // popup's top level with the anchor's top.
            height = -view.getHeight();
        } else {
            // Moves the popup up by its own height plus 10dp, so its bottom sits 10dp above the
            // anchor's bottom edge.
            height = (-mContentView.getMeasuredHeight()) - DensityUtils.dp2px(mActivity, 10.0f);
        }
        mPopupWindow.showAsDropDown(view, dpToPx, height);
    }

    public interface DraftMenuListener {
        void onDelete();

        void onShare();

        void onEdit();
    }
}
