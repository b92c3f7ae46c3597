/*
 * Lets the player's seek bar report to a ProgressChangeListener that receives this subclass
 * instead of the platform type. setOnSeekBarChangeListener wraps the listener in a platform
 * listener that forwards each of the three calls with SeekBar.this, so callers need no casts.
 */
package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;

/** The player's seek bar (the platform one), reporting to a ProgressChangeListener. */
public class SeekBar extends android.widget.SeekBar {

    /** Hears progress changes and the start and end of a drag. */
    public interface ProgressChangeListener {
        void onProgressChanged(SeekBar view, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar view);

        void onStopTrackingTouch(SeekBar view);
    }

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(final ProgressChangeListener listener) {
        // A null listener clears the platform listener instead of wrapping null.
        super.setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar bar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar bar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }
}
