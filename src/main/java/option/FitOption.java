/*
 * An immutable record of a menu kind number plus icon and title resource ids, read through
 * getters.
 */
package option;

/**
 * One choice offered by the fit editor's background or border menu: its kind (background 0 colour,
 * 1 gradient, 2 matte; border 0 colour, 1 style), icon and title.
 */
public class FitOption {
    /**
     * The same number means different things in each menu, so a type must be read together with
     * the menu it came from.
     */
    private final int type;
    private final int iconId;
    private final int titleId;

    public FitOption(int type, int iconId, int titleId) {
        this.type = type;
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public int getType() {
        return type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
