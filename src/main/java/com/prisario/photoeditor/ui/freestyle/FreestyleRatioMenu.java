/*
 * Shows a bottom panel of fit ratios for the freestyle screen and applies the chosen ratio to the
 * FreestyleActivity, which holds the current ratio. For each item, the adapter asks the activity
 * which ratio is current to set the check state. Ordinary ratios call setRatio directly. The first
 * entry opens a dialog for a custom width and height before the ratio is applied. Each applied
 * change redraws the whole list so the check mark follows the activity, and the OK icon hides the
 * menu through the activity.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;

import res.IdRes;
import res.LayoutIds;

import utils.RatioUtil;

public class FreestyleRatioMenu extends BaseMenu {
    private FreestyleActivity freestyleActivity;
    private RatioAdapter ratioAdapter;

    public FreestyleRatioMenu(FreestyleActivity freestyleActivity) {
        super(freestyleActivity);
        this.freestyleActivity = freestyleActivity;
        // initView runs after the field is set because its listeners call freestyleActivity.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_freestyle_ratio_menu;
    }

    @Override
    public void initView() {
        ImageView ivOk = view.findViewById(IdRes.iv_ok);
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freestyleActivity.hideMenu();
            }
        });

        RecyclerView recyclerView = view.findViewById(IdRes.ratio_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(freestyleActivity, RecyclerView.HORIZONTAL, false));
        // Uses the same ratio list as the fit screen, built by RatioUtil.getFitRatios.
        ratioAdapter = new RatioAdapter(freestyleActivity, RatioUtil.getFitRatios(freestyleActivity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                // Checked state comes from the activity on every bind and depends on
                // RatioEntity.equals.
                return freestyleActivity.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onItemSelected(RatioEntity ratioEntity) {
                // Position 0 is the entry whose size the user types in.
                if (ratioEntity.getPosition() == 0) {
                    // 自定义
                    if (!freestyleActivity.getCurrentRatio().equals(ratioEntity)) {
                        // A custom entry that is not current is reset to 1:1 before the dialog
                        // opens; a current one keeps its last size.
                        ratioEntity.setWidth(1f);
                        ratioEntity.setHeight(1f);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else {
                    // Re-tapping the applied ratio does nothing, avoiding a redundant setRatio and
                    // refresh.
                    if (!freestyleActivity.getCurrentRatio().equals(ratioEntity)) {
                        freestyleActivity.setRatio(ratioEntity);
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
        return DensityUtils.dp2px(freestyleActivity, 200f);
    }

    private void showCustomRatioDialog(RatioEntity ratioEntity) {
        // When ClickGuard rejects the tap, no dialog opens and nothing is applied, even if the
        // size was just reset to 1:1.
        if (ClickGuard.canClick()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(ratioEntity);
            dialog.setListener(new DialogCustomRatio.OnRatioSetListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The entity is changed in place and then passed to setRatio, so the activity
                    // and the list share this object.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    freestyleActivity.setRatio(ratioEntity);
                    ratioAdapter.notifyDataSetChanged();
                }
            });
            // The dialog's simple class name serves as its fragment tag.
            dialog.show(freestyleActivity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }
}
