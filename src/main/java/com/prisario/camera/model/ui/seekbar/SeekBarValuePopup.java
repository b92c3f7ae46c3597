/*
 * Shows a seek bar's current value in a separate full-screen, translucent panel window laid over
 * the seek bar's window. The text view and its layout params are built on the first showValue call
 * and then reused. Each later showValue only updates the text and the percent. The view is added
 * to the window manager when it has no parent and removed by hide. Text color and size are applied
 * only when the text view is created, and offsetY is read only when the view is added, so the
 * setters must run before the show they should affect.
 */
package com.prisario.camera.model.ui.seekbar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.lb.library.DebugConfig;

public class SeekBarValuePopup {
    private final BeautySeekBar seekBar;
    private final WindowManager windowManager;
    private int textColor;
    private float textSize;
    private float offsetY;
    private BeautySeekBarTextView textView;
    /**
     * Built once on the first show and reused for every later show, so the window token captured
     * then stays in use.
     */
    private WindowManager.LayoutParams layoutParams;

    public SeekBarValuePopup(BeautySeekBar seekBar) {
        this.seekBar = seekBar;
        windowManager = (WindowManager) seekBar.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    // Clears some window flags and makes the popup not focusable and not touchable
    private int applyWindowFlags(int flags) {
        return flags & ~0x68218 | 0x8000 | 0x8 | 0x10 | 0x200;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = applyWindowFlags(params.flags);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The seek bar must already be attached to a window when the params are first built, or
        // this token is null and addView fails into the catch below.
        params.token = seekBar.getWindowToken();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        return params;
    }

    private BeautySeekBarTextView createTextView() {
        BeautySeekBarTextView textView = new BeautySeekBarTextView(seekBar.getContext());
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        return textView;
    }

    public void hide() {
        // Checking the parent means only an attached view is removed, so calling hide twice, or
        // before any show, does nothing; a failed removal is logged rather than thrown.
        if (textView != null && textView.getParent() != null) {
            try {
                windowManager.removeView(textView);
            } catch (Exception e) {
                DebugConfig.logError(SeekBarValuePopup.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Takes effect only if called before the first showValue, because the color is copied into the
     * text view when it is created.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Takes a value that is shown as its decimal text and a percent that is passed on to the text
     * view with it; attaching happens only when the view is not already in the window, so dragging
     * updates text without re-adding.
     */
    public void showValue(int value, float percent) {
        if (textView == null) {
            textView = createTextView();
        }
        if (textView.getParent() == null) {
            if (layoutParams == null) {
                layoutParams = createLayoutParams();
            }
            try {
                int[] location = new int[2];
                seekBar.getLocationOnScreen(location);
                // The popup spans the whole screen from the top-start corner, so the text view is
                // told where the seek bar sits in screen coordinates.
                textView.setTextOffsetX(location[0]);
                // For example, a seek bar whose top is at 800 on screen, with offsetY 60 and top
                // padding 10, gives a text offset of 750.
                textView.setTextOffsetY(location[1] - offsetY + seekBar.getPaddingTop());
                windowManager.addView(textView, layoutParams);
            } catch (Exception e) {
                DebugConfig.logError(SeekBarValuePopup.class.getSimpleName(), e);
            }
        }
        // Runs even when addView threw, so the text view always holds the latest value.
        textView.setText(String.valueOf(value), percent);
    }
}
