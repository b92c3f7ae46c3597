/*
 * A white full-size view kept invisible at zero alpha until startAnimation flashes it.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A white layer over the preview that blinks once when a photo is taken. */
public class FlashAnimationView extends View {

    public FlashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        setAlpha(0f);
    }

    /** Shows the layer at once and fades it out. */
    public void startAnimation() {
        // Cancelling first lets a new shot restart the flash from 0.8 instead of continuing an
        // older fade.
        animate().cancel();
        setAlpha(0.8f);
        animate().alpha(0f).setDuration(300).start();
    }
}
