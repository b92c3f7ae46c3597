/*
 * Rotates a plane vector with the standard rotation matrix and can rescale the result to a given
 * length.
 */
package com.prisario.photoeditor.view.draw;

/** Plane vector helpers for the shape pens. */
public class VectorUtil {

    /** Rotates (x, y) by radians; with changeLength the result is scaled to newLength. */
    public static double[] rotateVector(double x, double y, double radians, boolean changeLength, double newLength) {
        // Example: (1, 0) rotated by π/2 gives about (0, 1), which is a clockwise turn on a screen
        // whose y axis points down.
        double rx = x * Math.cos(radians) - y * Math.sin(radians);
        double ry = x * Math.sin(radians) + y * Math.cos(radians);
        if (changeLength) {
            double length = Math.hypot(rx, ry);
            // A zero vector stays zero even when a new length is asked for.
            if (length > 0) {
                rx = rx / length * newLength;
                ry = ry / length * newLength;
            }
        }
        return new double[]{rx, ry};
    }
}
