/*
 * Builds the seven cutout outlines once, in the unit square, and hands out the same read-only list
 * after that. The order is circle, square, rounded square, triangle, hexagon, five-point star and
 * heart. The lock on getShapes keeps two first callers from building the list twice.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The fixed list of cutout shapes; the same instances every time. */
public class ShapeProvider {
    private static List<ShapeEntity> shapes;

    public static synchronized List<ShapeEntity> getShapes() {
        if (shapes == null) {
            List<ShapeEntity> list = new ArrayList<>();
            Path circle = new Path();
            circle.addOval(new RectF(0, 0, 1, 1), Path.Direction.CW);
            list.add(new ShapeEntity(circle));
            Path square = new Path();
            square.addRect(0, 0, 1, 1, Path.Direction.CW);
            list.add(new ShapeEntity(square));
            Path rounded = new Path();
            // The 0.2 corner radius scales with the bounds, so in a non-square rectangle the
            // corners become elliptical.
            rounded.addRoundRect(new RectF(0, 0, 1, 1), 0.2f, 0.2f, Path.Direction.CW);
            list.add(new ShapeEntity(rounded));
            list.add(new ShapeEntity(polygon(3, 1f)));
            list.add(new ShapeEntity(polygon(6, 1f)));
            // Ten corners with the odd ones at 0.45 of the radius make a five-point star.
            list.add(new ShapeEntity(polygon(10, 0.45f)));
            Path heart = new Path();
            // The heart starts at the notch, sweeps the left lobe out to (0, 0.3), meets the tip
            // at (0.5, 1) and returns over the right lobe.
            heart.moveTo(0.5f, 0.25f);
            heart.cubicTo(0.5f, 0f, 0f, 0f, 0f, 0.3f);
            heart.cubicTo(0f, 0.6f, 0.4f, 0.8f, 0.5f, 1f);
            heart.cubicTo(0.6f, 0.8f, 1f, 0.6f, 1f, 0.3f);
            heart.cubicTo(1f, 0f, 0.5f, 0f, 0.5f, 0.25f);
            heart.close();
            list.add(new ShapeEntity(heart));
            shapes = Collections.unmodifiableList(list);
        }
        return shapes;
    }

    /** A regular polygon, or a star when every other corner sits at the inner ratio. */
    private static Path polygon(int corners, float inner) {
        Path path = new Path();
        for (int i = 0; i < corners; i++) {
            // Starting at minus a quarter turn puts corner 0 at the top centre (0.5, 0). For a
            // triangle the other corners fall at about (0.93, 0.75) and (0.07, 0.75), so it does
            // not reach the box's bottom edge.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / corners;
            float r = i % 2 == 1 ? 0.5f * inner : 0.5f;
            float x = 0.5f + (float) (r * Math.cos(angle)), y = 0.5f + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
