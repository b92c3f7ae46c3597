/*
 * Spacing page for the collage with three sliders: outer padding, space between cells and corner
 * radius. Each slider follows the same pattern. Its label mirrors the progress, drags push the
 * value into the CollageView live, and the view is flagged as adjusting from touch-down to
 * release. The final value is saved in SettingsManager on release. Initial positions come from
 * those saved settings, and refreshData hides the whole group when the current template does not
 * support spacing.
 */
package com.prisario.photoeditor.ui.collage;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import template.TemplateUtils;

public class CollageSpacingMenu extends BasePagerItem {
    private Group group;
    private CollageView collageView;
    private SeekBar paddingSeekBar;
    private SeekBar spaceSeekBar;
    private SeekBar radiusSeekBar;
    private TextView paddingText;
    private TextView spaceText;
    private TextView radiusText;

    public CollageSpacingMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        // initView must run first because refreshData uses the group it looks up.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.collage_spacing_menu, null);
        group = mContentView.findViewById(ResourceIds.spacing_group);
        paddingSeekBar =  mContentView.findViewById(ResourceIds.padding_seek_bar);
        spaceSeekBar = mContentView.findViewById(ResourceIds.space_seek_bar);
        radiusSeekBar = mContentView.findViewById(ResourceIds.radius_seek_bar);
        paddingText = mContentView.findViewById(ResourceIds.padding_text);
        spaceText = mContentView.findViewById(ResourceIds.space_text);
        radiusText = mContentView.findViewById(ResourceIds.radius_text);
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sbt, int progress, boolean fromUser) {
                paddingText.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setPadding(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sbt) {
                // Adjusting stays true for the whole drag and is cleared on release.
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar sbt) {
                collageView.setAdjusting(false);
                // Only the released value is persisted, not each intermediate step.
                SettingsManager.getInstance().setCollagePadding(sbt.getProgress());
            }
        });
        // Set after the listener is attached, so if the seek bar reports this change, the label
        // shows the saved padding.
        paddingSeekBar.setProgress(SettingsManager.getInstance().getCollagePadding());
        spaceSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sbt, int progress, boolean fromUser) {
                // Same pattern as padding, for the gap between cells.
                spaceText.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setSpace(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sbt) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar sbt) {
                collageView.setAdjusting(false);
                SettingsManager.getInstance().setCollageSpace(sbt.getProgress());
            }
        });
        // Restores the saved space value after the listener is in place.
        spaceSeekBar.setProgress(SettingsManager.getInstance().getCollageSpace());

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sbt, int progress, boolean fromUser) {
                // Same pattern again, for the corner radius.
                radiusText.setText(String.valueOf(progress));
                if (fromUser) {
                    collageView.setRadius(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sbt) {
                collageView.setAdjusting(true);

            }

            @Override
            public void onStopTrackingTouch(SeekBar sbt) {
                collageView.setAdjusting(false);
                SettingsManager.getInstance().setCollageRadius(sbt.getProgress());
            }
        });
        // Restores the saved radius after the listener is in place.
        radiusSeekBar.setProgress(SettingsManager.getInstance().getCollageRadius());
    }

    @Override
    public void refreshData() {
        // Visibility is re-evaluated only when refreshData runs, so it reflects the template at
        // that moment.
        group.setVisibility(TemplateUtils.supportsSpacingGroup(collageView.getTemplate()) ? View.VISIBLE : View.GONE);
    }
}
