/*
 * Holds a selectable list of makeup variants whose index 0 is always the shared none entry;
 * subclasses add the rest in initVariants(). The selected variant's intensity and option index are
 * persisted under the group key with the suffixes _second_index, _second_intensity and
 * _third_index, and restore() reads them back. The group is at its defaults when the selected
 * index equals defaultIndex and every variant reports isDefault(). attachEffect() and
 * detachEffect() are hooks the modules call on the live effect; here they do nothing.
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.beauty.MakeupData;

import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import effect.EffectBundle;
import prefs.LegacyPreferenceImporter;

public abstract class MakeupGroup {

    private final List<MakeupVariant> variants;
    protected int selectedIndex;
    protected int defaultIndex;

    /**
     * selectedIndex is never assigned here, so a new group starts with the none variant selected.
     */
    protected MakeupGroup(int initialIndex, int defaultIndex) {
        this.defaultIndex = defaultIndex;
        this.variants = new ArrayList<>();
        // Index 0 is always the "none" variant.
        this.variants.add(MakeupData.noneConfig);
        // Called from the constructor, so subclass implementations run before their own instance
        // fields are initialized.
        initVariants(this.variants);
    }

    protected abstract void initVariants(List<MakeupVariant> list);

    public abstract String getKey();

    public abstract String getLabel(Context context);

    public abstract Drawable createIcon(Context context);

    public final MakeupVariant getSelectedVariant() {
        return variants.get(selectedIndex);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final List<MakeupVariant> getVariants() {
        return variants;
    }

    /**
     * Returns the inverse of the selected variant's isAdjustable().
     */
    public boolean isAdjustable() {
        return !getSelectedVariant().isAdjustable();
    }

    public final boolean isNone() {
        return "makeup_none".equals(getKey());
    }

    /**
     * Checks for the none variant at index 0, not for defaultIndex.
     */
    public final boolean isAtDefault() {
        return selectedIndex == 0;
    }

    /**
     * Every variant is checked, not only the selected one, so an edited but unselected variant
     * still makes this false.
     */
    public final boolean isAllDefault() {
        if (selectedIndex != defaultIndex) {
            return false;
        }
        for (MakeupVariant v : variants) {
            if (!v.isDefault()) {
                return false;
            }
        }
        return true;
    }

    public void resetToDefault() {
        selectedIndex = defaultIndex;
        for (MakeupVariant v : variants) {
            v.resetToDefault();
        }
    }

    public void restore(LegacyPreferenceImporter perf) {
        String key = getKey();
        // Missing keys fall back to defaultIndex, the variant's default intensity and its initial
        // option index. An out-of-range stored group index leaves the whole group unchanged.
        int index = perf.getInt(key + "_second_index", defaultIndex);
        if (ListUtil.isInvalidIndex(variants, index)) {
            return;
        }
        setSelectedIndex(index);
        MakeupVariant variant = getSelectedVariant();
        variant.setIntensity(perf.getFloat(key + "_second_intensity", variant.defaultIntensity));
        // An out-of-range stored option index leaves the variant's option unchanged.
        int option = perf.getInt(key + "_third_index", variant.initialIndex);
        if (!ListUtil.isInvalidIndex(variant.getOptions(), option)) {
            variant.setSelectedIndex(option);
        }
    }

    /**
     * Only the selected variant's intensity and option index are stored; other variants' edits are
     * not saved.
     */
    public void save(Map<String, Object> map) {
        String key = getKey();
        map.put(key + "_second_index", getSelectedIndex());
        MakeupVariant variant = getSelectedVariant();
        map.put(key + "_second_intensity", variant.getIntensity());
        map.put(key + "_third_index", variant.getSelectedIndex());
    }

    public void attachEffect(EffectBundle inst) {
    }

    public void detachEffect(EffectBundle inst) {
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setDefaultIndex(int index) {
        this.defaultIndex = index;
    }

    /**
     * Only the selection changes; variant intensities and options keep their values.
     */
    public void reset() {
        selectedIndex = 0;
    }
}
