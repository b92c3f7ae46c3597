/*
 * Preference row for an on/off setting stored as a boolean under key, with defaultValue used while
 * nothing is stored. Clicking flips the stored value, refreshes the summary and select box, and
 * notifies the item view; reset writes the default back.
 */
package app.preference;

import app.prefs.MmkvPreferences;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import prefs.LegacyPreferenceImporter;

public class SwitchPreferenceItem extends PreferenceItem {
    private String onText;
    private String offText;
    private String key;
    private boolean defaultValue;
    private LegacyPreferenceImporter store;

    public SwitchPreferenceItem(PreferenceItemView itemView, String storageKey, String key,
                                String onText, String offText, boolean defaultValue) {
        super(itemView);
        this.key = key;
        this.onText = onText;
        this.offText = offText;
        this.defaultValue = defaultValue;
        this.store = new LegacyPreferenceImporter(new MmkvPreferences(storageKey, true));
    }

    /**
     * Each label falls back to the other when null, so one label serves both states; with both
     * null the summary is null and hidden.
     */
    private String getOffText() {
        return this.offText != null ? this.offText : this.onText;
    }

    private String getOnText() {
        return this.onText != null ? this.onText : this.offText;
    }

    private String getTextFor(boolean on) {
        return on ? getOnText() : getOffText();
    }

    private boolean isOn() {
        return this.store.getBoolean(this.key, this.defaultValue);
    }


    public String getText() {
        return getTextFor(isOn());
    }


    /**
     * Returns the current stored state rather than a fixed capability.
     */
    public boolean isSwitchable() {
        return isOn();
    }


    public void onClick() {
        boolean on = !isOn();
        setValue(on);
        this.itemView.notifyPreferenceChanged(on);
    }


    public void onReset() {
        setValue(this.defaultValue);
    }


    public void setValue(Object value) {
        if (value instanceof Boolean) {
            boolean on = (Boolean) value;
            this.store.putBoolean(this.key, on);
            setSummary(getTextFor(on));
            this.itemView.getSelectBox().setSelected(on);
        }
    }
}
