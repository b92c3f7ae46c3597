/*
 * Groups sticker items under a name and a type, and maps the name to display resources. Two static
 * tables, filled once when the class loads, turn a group name into a string resource and, for a
 * few names, a drawable resource. A name missing from a table falls back to the raw name or to no
 * drawable. Items start as an empty list and can be appended one at a time or replaced as a whole.
 */
package effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photo.camera.beauty.makeup.camera.R;
import resources.ContextDrawables;

public class StickerGroup {

    /**
     * Keys must match the group name exactly, case and spaces included, so "Face warp" matches but
     * "Face Warp" does not.
     */
    private static final Map<String, Integer> stringResIds;
    /**
     * Only the names listed here have an icon; getDrawable returns null for every other name.
     */
    private static final Map<String, Integer> drawableIds;
    static {
        stringResIds = new HashMap<>();
        stringResIds.put("My", R.string.effect_group_my);
        stringResIds.put("Mesh", R.string.effect_group_ar_mesh);
        stringResIds.put("Expression", R.string.effect_group_expression);
        stringResIds.put("Background", R.string.effect_group_background);
        stringResIds.put("Gesture", R.string.effect_group_gesture);
        stringResIds.put("Face warp", R.string.effect_group_face_warp);
        stringResIds.put("New year", R.string.effect_group_prop_new_year1);
        stringResIds.put("Thanksgiving", R.string.effect_group_thanksgiving);
        stringResIds.put("Christmas", R.string.effect_group_christmas);
        stringResIds.put("Hot", R.string.effect_group_hot);
        stringResIds.put("Sticker", R.string.effect_group_prop_sticker);
        stringResIds.put("Sweet", R.string.effect_group_sweet);
        stringResIds.put("Animal", R.string.effect_group_animal);
        stringResIds.put("Accessory", R.string.effect_group_accessory);
        stringResIds.put("Frame", R.string.effect_group_frame);
        stringResIds.put("Holiday", R.string.effect_group_holiday);
        stringResIds.put("New", R.string.effect_group_new);
        stringResIds.put("Glasses", R.string.effect_group_glasses);
        stringResIds.put("Custom", R.string.effect_group_custom);

        stringResIds.put("Test", R.string.test);


        drawableIds = new HashMap<>();

        drawableIds.put("Valentine's Day", R.drawable.vector_valentine);
    }

    private String name;
    private String type;
    private List<StickerItem> items;

    /**
     * type reads "none" until setType is called.
     */
    public StickerGroup() {
        items = new ArrayList<>();
        type = "none";
    }

    public void addItem(StickerItem item) {
        items.add(item);
    }

    /**
     * Returns null when the name has no entry in drawableIds, including when the name is null.
     */
    public Drawable getDrawable(Context context) {
        Integer id = drawableIds.get(name);
        if (id != null) {
            return ContextDrawables.getDrawable(context, id);
        }
        return null;
    }

    /**
     * Unmapped names come back untranslated; "Valentine's Day", for example, has an icon but no
     * string entry. A null name returns null.
     */
    public String getLocalizedName(Context context) {
        Integer id = stringResIds.get(name);
        if (id != null) {
            return context.getString(id);
        }
        return name;
    }

    public String getName() {
        return name;
    }

    public List<StickerItem> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null list is replaced by an empty one, so getItems does not return null. A non-null list
     * is stored as given, so the caller and this group see each other's changes.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items != null ? items : new ArrayList<>(0);
    }

    public void setType(String type) {
        this.type = type;
    }
}
