/*
 * Image view with a short fade-in from half opacity, started by startAlpha as click feedback.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Thumbnail image view that gives a short fade as click feedback. */
public class ClickAnimImageView extends AppCompatImageView {

    public ClickAnimImageView(Context context) {
        this(context, null);
    }

    public ClickAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAlpha() {
        // Canceling first makes a repeated tap restart from 0.5 instead of going on with the old
        // fade.
        animate().cancel();
        setAlpha(0.5f);
        animate().alpha(1f).setDuration(200).start();
    }
}
