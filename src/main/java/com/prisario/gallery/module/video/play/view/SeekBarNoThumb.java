/*
 * A platform horizontal progress bar without a thumb, built from code or layout with the
 * horizontal progress bar style.
 */
package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal bar with no thumb, for levels the user sets by gesture (brightness). */
public class SeekBarNoThumb extends ProgressBar {

    public SeekBarNoThumb(Context context) {
        this(context, null);
    }

    public SeekBarNoThumb(Context context, AttributeSet attrs) {
        // The style attribute makes it draw as a flat horizontal bar, not the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
