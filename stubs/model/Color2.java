// Stands for the beauty engine SDK's colour: red, green, blue and alpha as the engine takes them.
package model;

public final class Color2 {
    private final double red;
    private final double green;
    private final double blue;
    private final double alpha;

    /** An opaque colour. */
    public Color2(double red, double green, double blue) {
        this(red, green, blue, 255.0);
    }

    public Color2(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
