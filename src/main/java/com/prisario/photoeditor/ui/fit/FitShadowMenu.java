/*
 * Shows a bottom panel that edits the shadow drawn by a FitView, using a horizontal color list and
 * two sliders for blur size and opacity. Each control writes its value straight into the FitView
 * as it changes. The color list reads the selected color back from that same view, so the menu
 * stores no shadow values of its own. The OK button only asks the fit fragment to hide the menu.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import gradient.ColorManager;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import res.IdRes;
import res.LayoutIds;

public class FitShadowMenu extends BaseMenu implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private RecyclerView rvShadowColor;
    private ColorAdapter mColorAdapter;
    private SeekBar seekBarBlur;
    private SeekBar seekBarOpacity;
    private TextView tvBlurSize;
    private TextView tvOpacitySize;
    private FitView fitView;

    public FitShadowMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        // initView comes last because its listeners use fitView and mActivity, which must already
        // be set.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_fit_shadow_menu;
    }

    @Override
    public void initView() {
        view.findViewById(IdRes.btn_ok).setOnClickListener(this);

        // 16 dp converted to pixels, used as the leading and trailing spacing of the color list.
        int padding = DensityUtils.dp2px(mActivity, 16f);
        rvShadowColor = view.findViewById(IdRes.shadow_color_recycler_view);
        // Tells RecyclerView that adapter changes never change its own size, so the full refreshes
        // below need not re-measure the list.
        rvShadowColor.setHasFixedSize(true);
        rvShadowColor.addItemDecoration(new SpaceItemDecoration(0, true, false, padding, padding));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvShadowColor.setLayoutManager(layoutManager);
        // Colors come from the shared ColorManager instance; getSelectedColor reports the view's
        // current shadow color, so the selection follows the FitView rather than the last tapped
        // position.
        mColorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int newColor) {
                fitView.setShadowColor(newColor);
                // The full rebind moves the selection mark from the old color to the new one.
                mColorAdapter.notifyDataSetChanged();
            }

            @Override
            public int getSelectedColor() {
                return fitView.getShadowColor();
            }
        });
        rvShadowColor.setAdapter(mColorAdapter);

        seekBarBlur = view.findViewById(IdRes.seekbar_shadow_blur);
        seekBarOpacity = view.findViewById(IdRes.seekbar_shadow_opacity);
        tvBlurSize = view.findViewById(IdRes.tv_shadow_blur);
        tvOpacitySize = view.findViewById(IdRes.tv_shadow_opacity);

        // Progress is passed unscaled to both the label and the view, e.g. progress 12 shows "12"
        // and calls setShadowSize(12); fromUser is not checked, so every progress change reaches
        // the view.
        seekBarBlur.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBlurSize.setText(String.valueOf(progress));
                fitView.setShadowSize(progress);
            }

            // Only live progress matters, so the touch start and stop callbacks stay empty.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as blur: progress 60 shows "60" and is passed as is to
                // setShadowOpacity.
                tvOpacitySize.setText(String.valueOf(progress));
                fitView.setShadowOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        // Fixed panel height of 200 dp converted to pixels.
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }
}
