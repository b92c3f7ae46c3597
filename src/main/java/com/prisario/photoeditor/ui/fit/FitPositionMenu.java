/*
 * Lets the user resize the photo inside FitView with a seek bar. Each progress value maps to a
 * factor applied to lastScale. lastScale is the scale FitView last reported through onZoom, or the
 * one it held when the menu was built, so the slider works relative to the latest zoom. The label
 * shows progress minus 50.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import res.IdRes;
import res.LayoutIds;

public class FitPositionMenu extends BaseMenu implements View.OnClickListener, SeekBarChangeListener, FitView.OnZoomListener {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private SeekBar seekBarPosition;
    private TextView tvSize;
    private float lastScale;

    public FitPositionMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        // Registering here keeps lastScale in step with zooms done on the view.
        fitView.setOnZoomListener(this);
        initView();
    }

    @Override
    public void initView() {
        view.findViewById(IdRes.position_confirm).setOnClickListener(this);
        seekBarPosition = view.findViewById(IdRes.seek_bar_position);
        seekBarPosition.setOnSeekBarChangeListener(this);
        tvSize = view.findViewById(IdRes.tv_position);
        lastScale = fitView.getCurrentScale();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_fit_position;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200.0f);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Centres the label on zero: progress 50 shows 0, and 80 shows 30.
        tvSize.setText(String.valueOf(progress - 50));
        // progress 50 keeps the last scale; higher values shrink, lower values enlarge
        float scale = progress >= 50 ? 1f * (100 - progress + 50) / 100 : 1f * (100 - progress) / 50;
        // Progress 100 gives 50/100 = 0.5, 75 gives 0.75, 25 gives 75/50 = 1.5 and 0 gives 100/50
        // = 2. That factor is taken relative to lastScale: with lastScale 1.2, progress 75 sets
        // 1.2 × 0.75 = 0.9.
        scale = scale * lastScale;
        fitView.setScale(scale);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onZoom(float scale) {
        // The reported scale becomes the base for the next slider move.
        this.lastScale = scale;
    }
}
