/*
 * Read-only row whose text is primaryText, or fallbackText when primaryText is null; it stores
 * nothing and keeps the base no-op click and reset.
 */
package app.preference;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public class TextPreferenceItem extends PreferenceItem {

    private String primaryText;
    private String fallbackText;

    public TextPreferenceItem(PreferenceItemView itemView, String primaryText, String fallbackText) {
        super(itemView);
        this.primaryText = primaryText;
        this.fallbackText = fallbackText;
    }

    @Override
    public String getText() {
        return primaryText != null ? primaryText : fallbackText;
    }
}
