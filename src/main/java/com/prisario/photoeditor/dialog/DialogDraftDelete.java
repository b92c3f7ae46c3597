/*
 * A confirmation dialog for removing a draft. Either button closes it, and only the delete button,
 * with a listener set, reports the choice through DraftDeleteListener.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;

import res.IdRes;
import res.LayoutIds;

public class DialogDraftDelete extends BDialog<BaseActivity> implements View.OnClickListener {

    private DraftDeleteListener listener;

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundDrawable(DensityUtils.dp2px(mActivity, 14.0f), Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The supplied inflater is replaced by one built from the dialog's own context before the
        // layout is inflated.
        layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(LayoutIds.dialog_draft_delete, null);
        view.findViewById(IdRes.btn_cancel).setOnClickListener(this);
        view.findViewById(IdRes.btn_delete).setOnClickListener(this);
        return view;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams attributes) {
        super.resetWindowLayoutParams(attributes);
        // Applies a negative y offset of 32 dp, converted for the current density, after the base
        // class has set its other window attributes.
        attributes.y = -DensityUtils.dp2px(mActivity, 32.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel, or delete with no listener set, falls through to dismiss without any callback.
        if (id == IdRes.btn_delete && listener != null) {
            listener.onDeleteConfirmed();
        }
        dismiss();
    }

    public void setListener(DraftDeleteListener listener) {
        this.listener = listener;
    }

    public interface DraftDeleteListener {
        /**
         * Called once per delete click, before the dialog dismisses.
         */
        void onDeleteConfirmed();
    }
}
