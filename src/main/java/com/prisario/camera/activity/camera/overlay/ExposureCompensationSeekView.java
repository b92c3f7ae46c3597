/*
 * Shows a vertical seek bar whose progress, scaled to 0–1, is sent as the exposure of the shared
 * EffectEngine instance, and hides itself after two seconds without use. The view is its own
 * Runnable that hides it: show() and the end of a drag re-post it with a 2000 ms delay, and the
 * start of a drag cancels it, so the bar stays up while touched. Whenever it stops being visible,
 * the bound CameraFocusView is laid out to an empty rectangle.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.VerticalSeekBar;

import render.EffectEngine;

import photo.camera.beauty.makeup.camera.R;

public class ExposureCompensationSeekView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, Runnable {
    private final VerticalSeekBar mSeekBar;
    private CameraFocusView mCameraFocusView;

    public ExposureCompensationSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_exposure_compenstation_seek, this);
        mSeekBar = findViewById(R.id.exposure_compensation_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only acts while the bar is pressed and on screen, so setProgress calls without a press
        // change nothing here; with max 100, progress 50 sends 0.5 and passes true to updateTheme
        // because 50 equals 100 / 2.
        if (seekBar.isPressed() && mSeekBar.isShown()) {
            float value = (float) progress / seekBar.getMax();
            EffectEngine.Companion.getInstance().setExposure(value);
            mSeekBar.updateTheme(progress == seekBar.getMax() / 2);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mSeekBar.isThemeColor()) {
            // When the middle-position theme is active at release, it is switched off half a
            // second later.
            mSeekBar.postDelayed(() -> mSeekBar.updateTheme(false), 500);
        }
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    @Override
    public void run() {
        setVisibility(INVISIBLE);
    }

    public void setCameraFocusView(CameraFocusView cameraFocusView) {
        mCameraFocusView = cameraFocusView;
    }

    /**
     * @param exposureCompensation argument must be between [0, 1]
     */
    public void setExposureCompensation(float exposureCompensation) {
        // The cast truncates, so with max 100 an input of 0.255 sets progress 25 while the engine
        // still receives 0.255.
        mSeekBar.setProgress((int) (mSeekBar.getMax() * exposureCompensation));
        EffectEngine.Companion.getInstance().setExposure(exposureCompensation);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Covers both INVISIBLE from run() and GONE.
        if (visibility != VISIBLE) {
            if (mCameraFocusView != null)
                mCameraFocusView.layout(0, 0, 0, 0);
        }
    }
}
