/*
 * Adds a mutable style index to Filter. The index starts at 0, and only setStyle changes it.
 */
package l7;

import photo.filter.base.Filter;

/** A shape kind of the catalogue, which carries a style index instead of an intensity when copied. */
public class StyleBase extends Filter {
    private int style;

    /**
     * The value named thumbResId goes straight to Filter; the shape subclasses pass their kind
     * here.
     */
    public StyleBase(int thumbResId) {
        super(thumbResId);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
