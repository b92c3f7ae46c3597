/*
 * Provides the size panel of the multi-fit editor: one seek bar whose progress is shown as text
 * and turned into a scale in the configure object, after which the activity redraws at that scale.
 * The panel listens to its own seek bar, and callers add it to a FrameLayout and raise it with
 * bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

public class MultiFitSizeView implements SeekBarChangeListener {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private View contentView;
    private TextView sizeText;
    private SeekBar sizeSeekBar;

    public MultiFitSizeView(MultiFitActivity activity, MultiFitConfigure configure) {
        this.activity = activity;
        this.configure = configure;
        contentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_multi_fit_size, null);
        // Consume touches so they do not reach the views below.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sizeText = (TextView) contentView.findViewById(ResourceIds.tv_size);
        sizeSeekBar = (SeekBar) contentView.findViewById(ResourceIds.seek_bar_size);
        sizeSeekBar.setOnSeekBarChangeListener(this);
    }

    public void addTo(FrameLayout layout) {
        layout.addView(contentView);
    }

    public void bringToFront(FrameLayout layout) {
        // Only reorders the view, which must already have been added through addTo.
        layout.bringChildToFront(contentView);
    }

    @Override
    public void onProgressChanged(SeekBar ignoredSeekBar, int progress, boolean fromUser) {
        sizeText.setText(String.valueOf(progress));
        // Maps progress 0..100 to a scale of 0.2..1.0.
        configure.setScale(progress / 100F * 0.8F + 0.2F);
        // Called on every progress step, so the preview rescales while the thumb moves.
        activity.refreshScale();
    }

    @Override
    public void onStartTrackingTouch(SeekBar ignoredSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar ignoredSeekBar) {
    }
}
