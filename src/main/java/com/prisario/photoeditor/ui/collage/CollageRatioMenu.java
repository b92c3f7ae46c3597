/*
 * Shows a horizontal list of aspect ratios for the collage screen and applies the tapped one to
 * the activity. An item is checked when it equals the activity's current ratio, and after a change
 * the whole list is refreshed so the checks follow. The entry at position 0 acts as a custom
 * ratio: it opens a dialog whose result is written into that same entry before it is applied.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;

import res.IdRes;
import res.LayoutIds;
import utils.RatioUtil;

public class CollageRatioMenu extends BaseMenu {

    private RatioAdapter ratioAdapter;

    public CollageRatioMenu(CollageActivity activity) {
        super(activity);
        // Must be set before initView runs, because initView passes it straight to RatioUtil and
        // to the adapter.
        this.collageActivity = activity;
        initView();
    }

    private CollageActivity collageActivity;

    @Override
    public void initView() {
        view.findViewById(IdRes.menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collageActivity.hideMenu();
            }
        });
        RecyclerView recyclerView = view.findViewById(IdRes.ratio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(collageActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(ratioAdapter = new RatioAdapter(collageActivity, RatioUtil.getFitRatios(collageActivity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                return collageActivity.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onItemSelected(RatioEntity ratioEntity) {
                if (ratioEntity.getPosition() == 0) {
                    // The custom entry is only reset to 1:1 when it is not already active; when it
                    // is, the dialog opens with the values chosen last time.
                    if (!collageActivity.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);//设置默认初始化的自定义比例
                        ratioEntity.setHeight(1);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else {
                    // Tapping the preset already in use returns early, which skips a redundant
                    // setRatio and redraw.
                    if (collageActivity.getCurrentRatio().equals(ratioEntity)) {
                        return;
                    }
                    collageActivity.setRatio(ratioEntity);
                    // Refreshes every row so both the old and the new item run isChecked again.
                    ratioAdapter.notifyDataSetChanged();
                }
            }


        }));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_collage_ratio;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(collageActivity, 200.0f);
    }

    private void showCustomRatioDialog(RatioEntity currentRatio) {
        // ClickGuard throttles rapid taps, so double taps do not stack several dialogs.
        if (ClickGuard.canClick()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(currentRatio);
            dialog.setListener(new DialogCustomRatio.OnRatioSetListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // Changes the list's own entry, so the custom item keeps these values the next
                    // time it is tapped.
                    currentRatio.setWidth(width);
                    currentRatio.setHeight(height);
                    collageActivity.setRatio(currentRatio);
                    ratioAdapter.notifyDataSetChanged();
                }
            });
            dialog.show(collageActivity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }
}
