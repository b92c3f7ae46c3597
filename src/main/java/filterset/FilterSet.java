/*
 * Holds three int values fixed at construction. Each getter returns its field unchanged, so the
 * strip reads exactly what its creator passed in.
 */
package filterset;

/** One entry of the editor's filter-set strip: its name, thumbnail and label colour. */
public class FilterSet {
    private final int name;
    private final int iconRes;
    private final int color;

    public FilterSet(int name, String tag, int iconRes, int color) {
        this.name = name;
        this.iconRes = iconRes;
        this.color = color;
    }

    public int getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColor() {
        return color;
    }
}
