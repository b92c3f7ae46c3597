/*
 * A brush whose paint color the caller can set, on top of the Brush stroke methods.
 */
package app.brush;

public interface ColoredBrush extends Brush {
    void setColor(int color);
}
