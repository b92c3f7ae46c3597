/*
 * Variant of a makeup group with an intensity and a selected option index, both starting from
 * values given at construction. isDefault() and resetToDefault() compare against or restore
 * defaultIntensity and initialIndex; the constructor's separate intensity argument only sets the
 * starting value. The options list starts empty and is filled only when a subclass calls
 * refreshOptions(), which runs initOptions().
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lb.library.ListUtil;
import com.lb.library.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MakeupVariant {

    protected final float defaultIntensity;
    protected final int initialIndex;
    protected final List<MakeupOption> options;
    private float intensity;
    protected int selectedIndex;

    protected MakeupVariant(int initialIndex, float defaultIntensity, float intensity) {
        this.initialIndex = initialIndex;
        this.defaultIntensity = defaultIntensity;
        this.selectedIndex = initialIndex;
        this.intensity = intensity;
        this.options = new ArrayList<>();
    }

    protected abstract void initOptions(List<MakeupOption> list);

    public abstract String getLabel(Context context);

    public abstract Drawable createIcon(Context context);

    public float getIntensity() {
        return intensity;
    }

    public float getDefaultIntensity() {
        return defaultIntensity;
    }

    /**
     * An empty list gives null; otherwise selectedIndex must be a valid position.
     */
    public MakeupOption getSelectedOption() {
        if (options.isEmpty()) {
            return null;
        }
        return options.get(selectedIndex);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final List<MakeupOption> getOptions() {
        return options;
    }

    public boolean isAdjustable() {
        return false;
    }

    public boolean hasOptions() {
        return !options.isEmpty();
    }

    protected void refreshOptions() {
        initOptions(options);
        // If the stored index no longer fits the refilled list, the first option is selected.
        if (ListUtil.isInvalidIndex(options, selectedIndex)) {
            selectedIndex = 0;
        }
    }

    public boolean isDefault() {
        // Both the option index and the intensity must match their defaults; intensities are
        // compared with ObjectUtil.floatEquals.
        return selectedIndex == initialIndex && ObjectUtil.floatEquals(defaultIntensity, intensity);
    }

    public void resetToDefault() {
        this.intensity = defaultIntensity;
        this.selectedIndex = initialIndex;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * No range check is made here; callers such as MakeupGroup.restore() validate the index first.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
