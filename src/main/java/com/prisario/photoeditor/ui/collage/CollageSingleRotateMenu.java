/*
 * Rotation toolbar for the selected collage cell: a cursor slider sets the cell's absolute
 * rotation, and buttons reset it, turn it a quarter, or flip it. show disables the view's adjust,
 * swap and move modes and syncs the slider to the cell's current rotation. hide turns those modes
 * back on, saves the single-cell operation and zeroes the slider, so the two calls bracket each
 * use of the menu.
 */
package com.prisario.photoeditor.ui.collage;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.View;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.collage.CollageCell;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;

public class CollageSingleRotateMenu extends BaseMenu implements View.OnClickListener, CursorSeekBar.OnCursorChangeListener {
    private CursorSeekBar cursorSeekBar;
    private CollageActivity mActivity;
    private CollageView collageView;

    public CollageSingleRotateMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        mActivity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // A 180dp height converted to pixels, leaving room for the slider above the buttons.
        return DensityUtils.dp2px(mActivity, 180.0F);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.collage_single_rotate_menu;
    }

    @Override
    public void hide() {
        collageView.setAdjustEnabled(true);
        collageView.setSwapEnabled(true);
        collageView.setMoveEnabled(true);
        collageView.invalidate();
        // Saved after the modes are re-enabled and the view redrawn, once per visit rather than on
        // each slider step.
        collageView.saveSingleOperation();
        // The slider goes back to 0 for the next visit; show sets it from the selected cell again
        // anyway.
        cursorSeekBar.setProgress(0.0F, false);
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.rotate_reset).setOnClickListener(this);
        view.findViewById(ResourceIds.rotate_close).setOnClickListener(this);
        cursorSeekBar = view.findViewById(ResourceIds.rotate_seek_bar);
        cursorSeekBar.setListener(this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.rotate), ResourceIdsDrawable.rotate, StringRes.rotate_90, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.flip_horizontal), ResourceIdsDrawable.flip_horizontal, StringRes.flip_horizontal, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.flip_vertical), ResourceIdsDrawable.flip_vertical, StringRes.flip_vertical, this);

    }

    @Override
    public void onClick(View v) {

        CollageCell selectCell = collageView.getCurrentLayout();
        // Without a selected cell, any button just closes the menu.
        if (selectCell == null) {
            mActivity.hideMenu();
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.rotate_reset) {
            // Reset clears the cell's rotation and moves the slider back to 0 to match.
            selectCell.resetRotation();
            collageView.invalidate();
            cursorSeekBar.setProgress(0.0F, true);
        } else if (id == ResourceIds.rotate_close) {
            mActivity.hideMenu();

        } else if (id == ResourceIds.rotate) {
            // Quarter turns and flips do not move the slider, so the slider shows only the value
            // set by dragging, by reset, or by show.
            selectCell.rotateQuarter();
            collageView.invalidate();

        } else if (id == ResourceIds.flip_horizontal) {
            selectCell.flipHorizontal();
            collageView.invalidate();

        } else if (id == ResourceIds.flip_vertical) {
            selectCell.flipVertical();
            collageView.invalidate();
        }
    }

    @Override
    public void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser) {
        // Only changes reported as from the user rotate the cell, so programmatic slider updates
        // do not write back. The progress is set as an absolute angle, not added to the previous
        // one.
        if (fromUser) {
            if (collageView.getCurrentLayout() != null) {
                collageView.getCurrentLayout().setRotation(progress);
                collageView.invalidate();
            } else {
                // If the selection disappears during a drag, the menu closes.
                mActivity.hideMenu();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(CursorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar seekBar) {

    }

    @Override
    public void show() {
        collageView.setAdjustEnabled(false);
        collageView.setSwapEnabled(false);
        collageView.setMoveEnabled(false);
        collageView.invalidate();
        // With no selected cell, the slider keeps its last value, which hide has already reset to
        // 0.
        if (collageView.getCurrentLayout() != null) {
            cursorSeekBar.setProgress(collageView.getCurrentLayout().getRotation(), false);
        }
    }
}
