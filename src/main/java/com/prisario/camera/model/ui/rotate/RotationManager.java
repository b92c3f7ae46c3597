/*
 * Holds one shared rotation angle for the process and applies it to the registered views. Views
 * register when attached and unregister when detached; register snaps a newcomer to the current
 * angle, and setRotation updates every registered view either at once or with a short animation
 * the shorter way round. Watermark layouts get the angle through their own method instead.
 */
package com.prisario.camera.model.ui.rotate;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.watermarks.WaterMarkLayout;

import java.util.HashSet;
import java.util.Set;

public class RotationManager {
    /**
     * Strong references; a view stays here until unregister is called for it.
     */
    private final Set<View> views = new HashSet<>();
    private float rotation;
    private final Interpolator interpolator;
    /**
     * volatile, so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile RotationManager instance;


    private RotationManager() {
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public static RotationManager getInstance() {
        if (instance == null) {
            synchronized (RotationManager.class) {
                if (instance == null) {
                    instance = new RotationManager();
                }
            }
        }
        return instance;
    }

    public void register(View view) {
        views.add(view);
        if (view instanceof OperationItemView) {
            // For an OperationItemView the check uses its image view's rotation, but the whole
            // view is the one rotated below.
            if (((OperationItemView) view).getImageView().getRotation() == rotation) {
                return;
            }
        } else {
            if (view.getRotation() == rotation) {
                return;
            }
        }
        view.setRotation(rotation);
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void unregister(View view) {
        views.remove(view);
    }

    public void resetRotation() {
        // Changes only the stored angle; views already registered keep their rotation until the
        // next setRotation.
        rotation = 0;
    }

    public void setRotation(float rotation, boolean animation) {
        this.rotation = rotation;
        for (View view : views) {
            // Operation item views always jump straight to the angle, as do all views when
            // animation is off.
            if (view instanceof WaterMarkLayout) {
                ((WaterMarkLayout) view).rotation(rotation);
            } else if (view instanceof OperationItemView || !animation) {
                view.setRotation(rotation);
            } else {
                float targetRotation = rotation;
                float current = view.getRotation();
                // E.g. current 0 and target 270 give a difference of 270, above 181, so the target
                // becomes 0 - 90 = -90 and the view turns 90 degrees backwards; differences of 180
                // or 181 are left as they are.
                float diff = targetRotation - current;
                // Turn the shorter way around the circle.
                if (diff > 181) {
                    targetRotation = current - (360 - diff);
                } else if (diff < -181) {
                    targetRotation = current + (360 + diff);
                }
                // rotationBy animates relative to the current angle over 200 ms, so a view's final
                // rotation can differ from the stored angle by a multiple of 360.
                ViewCompat.animate(view).rotationBy(targetRotation - current).setDuration(200).setInterpolator(interpolator).
                        start();
            }
        }
    }
}
