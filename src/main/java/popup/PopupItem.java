/*
 * Describes one menu row: a string resource id, optional literal text, and flags for enabled,
 * selected, checkable and submenu. Factory methods build plain, selected or checkable items, and
 * every item starts enabled.
 */
package popup;

public class PopupItem {

    private boolean enabled;
    private boolean selected;
    private boolean submenu;
    private boolean checkable;
    /**
     * Either the string resource for the label or, for text items, a caller value such as a column
     * count.
     */
    private int id;
    private String text;

    public PopupItem() {
        this.enabled = true;
    }

    public static PopupItem create(int id) {
        return createWithText(id, null);
    }

    /**
     * When text is non-empty the menu shows it, and id then serves only to identify the item.
     */
    public static PopupItem createWithText(int id, String text) {
        PopupItem item = new PopupItem();
        item.id = id;
        item.text = text;
        return item;
    }

    public static PopupItem createSelected(int id) {
        return createSelectedWithText(id, null);
    }

    public static PopupItem createSelectedWithText(int id, String text) {
        PopupItem item = createWithText(id, text);
        item.selected = true;
        return item;
    }
    
    /**
     * Checkable items carry no text, so their label always comes from the resource id.
     */
    public static PopupItem createCheckable(int id) {
        PopupItem item = create(id);
        item.checkable = true;
        return item;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean hasSubmenu() {
        return submenu;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
