/*
 * Stores the colors array as given, without copying. equals and hashCode rest on type and that
 * array's elements only, so changing the array later changes both.
 */
package color;

/** A colour choice of the colour pickers: type 0 a plain ARGB colour ((0, 0) means none), type 1 a gradient of colours. */
public class ColorEntity {
    private final int type;
    private final int color;
    private final int[] colors;

    public ColorEntity(int type, int color) {
        this.type = type;
        this.color = color;
        // A plain colour becomes {color, color}, so two ColorEntity(0, c) compare equal through
        // the same array rule.
        this.colors = new int[]{color, color};
    }

    public ColorEntity(int[] colors) {
        this.type = 1;
        // The array needs at least one entry; its first entry becomes color.
        this.color = colors[0];
        this.colors = colors;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public int[] getColors() {
        return colors;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorEntity && ((ColorEntity) o).type == type
                && java.util.Arrays.equals(((ColorEntity) o).colors, colors);
    }

    @Override
    public int hashCode() {
        return 31 * type + java.util.Arrays.hashCode(colors);
    }
}
