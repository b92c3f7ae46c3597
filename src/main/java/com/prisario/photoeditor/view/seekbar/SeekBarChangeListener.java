/*
 * Implemented by screens that react to a seek bar. fromUser is true only for values set by
 * touching the bar, and false for setProgress calls from code.
 */
package com.prisario.photoeditor.view.seekbar;

/**
 * Told of a {@link SeekBar}'s moves: each progress change, and the start and end of a drag.
 */
public interface SeekBarChangeListener {
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
