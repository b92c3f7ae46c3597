/*
 * Linear interpolation between two values by a progress fraction, and the inverse that recovers
 * the fraction from a value.
 */
package com.lb.library.progress;

public class InterpolationHelper {
    public static float inverseLerp(float a, float b, float value) {
        return (value - a) / (b - a);
    }

    public static float lerp(float a, float b, float progress) {
        return a + (b - a) * progress;
    }

    public static int lerpInt(int a, int b, float progress) {
        return (int)(a + (b - a) * progress);
    }
}
