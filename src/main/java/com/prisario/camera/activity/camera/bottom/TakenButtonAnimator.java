/*
 * Moves and fades the take button by writing width, height and bottom margin into its
 * ConstraintLayout params and setting its alpha. This happens either at once or across a 300 ms
 * ValueAnimator. Each call cancels any running animation and starts from the current params, so a
 * new call cleanly interrupts the previous one. Negative target entries mean keep the current
 * value.
 */
package com.prisario.camera.activity.camera.bottom;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugConfig;

import java.util.Arrays;

public class TakenButtonAnimator {

    private ConstraintLayout.LayoutParams layoutParams;
    private TakenButton takenButton;
    private ValueAnimator animator;
    private int[] fromValues;
    private int[] toValues;

    public TakenButtonAnimator(TakenButton button) {
        this.takenButton = button;
        // The cast requires the button to sit directly in a ConstraintLayout. This single params
        // object is mutated and reapplied on every frame.
        this.layoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
    }

    private int interpolate(int from, int to, float value) {
        // Linear step, truncated toward zero: from 100 to 200 at 0.25 gives 125.
        return (int) (from + (to - from) * value);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Removing the listeners makes sure a cancelled animator writes no further frames.
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    private void fillUnsetValues(int[] current, int[] values) {
        for (int i = 0; i < values.length; i++) {
            // This mutates the caller's array. Because WRAP_CONTENT and MATCH_PARENT are negative,
            // they can never be targets; they are replaced by the current values.
            if (values[i] < 0) {
                values[i] = current[i];
            }
        }
    }

    private int[] currentLayoutValues() {
        return new int[]{
                layoutParams.width,
                layoutParams.height,
                layoutParams.bottomMargin,
                255
        };
    }

    // values = [width, height, bottomMargin, alpha]
    public void animateToLocation(int[] values, boolean animate) {
        if (DebugConfig.debug) {
            Log.e("TakenButtonAnimation", "animateToLocation: " + Arrays.toString(values));

        }
        if (values == null || values.length != 4) {
            return;
        }
        cancelAnimation();
        int[] current = currentLayoutValues();
        fillUnsetValues(current, values);
        // When nothing would change after filling, the call ends here; any earlier animation has
        // already been cancelled.
        if (Arrays.equals(current, values)) {
            return;
        }
        fromValues = current;
        toValues = values;
        if (!animate) {
            layoutParams.width = values[0];
            layoutParams.height = values[1];
            layoutParams.bottomMargin = values[2];
            takenButton.setLayoutParams(layoutParams);
            takenButton.setAlpha(toValues[3] / 255f);
            // An alpha below 3, for example 0, removes the button from layout with GONE.
            takenButton.setVisibility(toValues[3] < 3 ? View.GONE : View.VISIBLE);
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The fields are read on every frame; since a new call cancels this animator
                    // before replacing them, the frames always use this call's values.
                    int[] from = fromValues;
                    int width = interpolate(from[0], toValues[0], value);
                    int height = interpolate(from[1], toValues[1], value);
                    int bottomMargin = interpolate(from[2], toValues[2], value);
                    int alpha = interpolate(from[3], toValues[3], value);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.bottomMargin = bottomMargin;
                    takenButton.setLayoutParams(layoutParams);
                    takenButton.setAlpha(alpha / 255f);
                    // Near-zero alpha hides the button from layout; the non-animated path does
                    // the same.
                    takenButton.setVisibility(alpha < 3 ? View.GONE : View.VISIBLE);
                }
            });
            animator.start();
        }
    }

}
