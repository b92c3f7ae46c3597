/*
 * Makes drawables in code. Round shapes are GradientDrawables, and selectors are
 * StateListDrawables over two of those or over plain ColorDrawables. Ripples wrap a ColorDrawable,
 * and the progress drawable puts a clipped round shape over another one. Every call builds new
 * drawables, so results can be given to different views.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * Builds plain, rounded, selector, ripple and progress drawables from colours.
 */
public class DrawableUtil {

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // One radius applies to all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A filled shape with its own radius for each corner (8 values, as GradientDrawable takes them). */
    public static GradientDrawable createCornerDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The array needs 8 values: an x and y radius for each corner, starting at top-left and
        // going clockwise.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * The pressed colour while pressed or selected, the normal colour otherwise.
     */
    public static Drawable createSelector(int normal, int pressed) {
        return createSelector(new ColorDrawable(normal), new ColorDrawable(pressed));
    }

    /**
     * As {@link #createSelector(int, int)}, with rounded corners.
     */
    public static Drawable createSelector(int normal, int pressed, float radius) {
        return createSelector(createRoundDrawable(radius, normal), createRoundDrawable(radius, pressed));
    }

    private static Drawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set the view matches, so pressed and selected are
        // added before the catch-all. Both of them share the one pressed drawable.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        // The empty set matches any state; added last, it applies only when neither set above
        // matched.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * A ripple of {@code rippleColor} over a {@code normal} background (none when transparent).
     */
    public static Drawable createRippleDrawable(int normal, int rippleColor) {
        // Null content leaves the ripple with no background, so a transparent normal lets what is
        // behind the view show through.
        Drawable content = normal == Color.TRANSPARENT ? null : new ColorDrawable(normal);
        // The third argument is the mask: only its alpha counts, and opaque white limits the
        // ripple to the view's bounds.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, new ColorDrawable(Color.WHITE));
    }

    /**
     * A progress-bar drawable: a rounded background and a rounded progress layer clipped by level.
     */
    public static Drawable createProgressDrawable(int backgroundColor, int progressColor, float radius) {
        // ClipDrawable shows a share of its child according to its level, from 0 to 10000, filling
        // from the start edge. For example, level 2500 shows the first quarter.
        Drawable progress = new ClipDrawable(createRoundDrawable(radius, progressColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{createRoundDrawable(radius, backgroundColor), progress});
        // ProgressBar finds layers by these ids: the background is drawn whole, and the progress
        // layer gets its level from the current value.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
