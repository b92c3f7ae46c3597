/*
 * Shows a bottom panel with a horizontal list of fit ratios and applies the chosen one to the fit
 * fragment. For each item, the adapter asks the fragment which ratio is current so it can mark the
 * checked entry. Ordinary ratios go straight to FitFragment.setRatio. The first entry opens a
 * dialog that fills in a width and height before the ratio is applied. After each applied change
 * the whole list is redrawn so the check mark follows the fragment, and the OK button only asks
 * the fragment to hide the menu.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;

import res.IdRes;
import res.LayoutIds;

import utils.RatioUtil;

public class FitRatioMenu extends BaseMenu implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private RatioAdapter ratioAdapter;

    public FitRatioMenu(PhotoEditorActivity activity, FitFragment fitFragment) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        // initView runs only after both fields are assigned, because the listeners built there
        // read fitFragment and the layout manager needs mActivity.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_fit_ratio_menu;
    }

    @Override
    public void initView() {
        view.findViewById(IdRes.btn_ok).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(IdRes.ratio_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(mActivity, RatioUtil.getFitRatios(mActivity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                // Checked state is read from the fragment on every bind instead of being stored in
                // the adapter, so it relies on RatioEntity.equals matching the fragment's current
                // ratio.
                return fitFragment.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onItemSelected(RatioEntity ratioEntity) {
                // Position 0 is the entry whose size the user types in.
                if (ratioEntity.getPosition() == 0) {
                    // 自定义
                    if (!fitFragment.getCurrentRatio().equals(ratioEntity)) {
                        // If the custom entry is not yet current, its size is reset to 1:1 so the
                        // dialog starts from a square; if it is current, the dialog keeps the last
                        // values entered.
                        ratioEntity.setWidth(1f);
                        ratioEntity.setHeight(1f);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else {
                    // Tapping the ratio that is already applied does nothing, which skips a
                    // redundant setRatio and list refresh.
                    if (!fitFragment.getCurrentRatio().equals(ratioEntity)) {
                        fitFragment.setRatio(ratioEntity);
                        // A full rebind is needed because both the previously checked item and the
                        // new one change state.
                        ratioAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        recyclerView.setAdapter(ratioAdapter);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        // Fixed panel height of 200 dp converted to pixels for the screen density.
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }

    /**
     * ClickGuard guards against rapid taps opening several dialogs at once.
     */
    private void showCustomRatioDialog(RatioEntity ratioEntity) {
        if (ClickGuard.canClick()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(ratioEntity);
            dialog.setListener(new DialogCustomRatio.OnRatioSetListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The entity is changed in place and then handed to setRatio, so the fragment
                    // and the list hold the same object.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    fitFragment.setRatio(ratioEntity);
                    ratioAdapter.notifyDataSetChanged();
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }
}
