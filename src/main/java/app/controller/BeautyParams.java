/*
 * Each instance builds its own item lists from the presets, so sliders in one slot never move
 * another slot's values.
 */
package app.controller;

import com.prisario.face.entity.BeautyItem;

import java.util.List;

import app.beauty.BeautyPresets;

/**
 * One slot's beauty slider values: tab 0 the skin items, tab 1 the face-shape items.
 */
public class BeautyParams {
    private final List<BeautyItem> skinItems = BeautyPresets.createSkinItems();
    private final List<BeautyItem> shapeItems = BeautyPresets.createShapeItems();

    public List<BeautyItem> getItems(int tab) {
        // Any tab other than 0 returns the shape items.
        return tab == 0 ? skinItems : shapeItems;
    }

    /** Sets one item's slider value; the item is one of this slot's lists. */
    public void setValue(BeautyItem item, float value) {
        // The value is written straight into the item, so the item must belong to this slot for
        // the change to stay within it.
        item.setValue(value);
    }

    /** Puts every item of the tab back to its preset value. */
    public void recover(int tab) {
        for (BeautyItem item : getItems(tab)) item.setValue(item.getPresetValue());
    }

    /** Turns every item of the tab off. */
    public void remove(int tab) {
        for (BeautyItem item : getItems(tab)) item.setValue(item.getOffValue());
    }
}
