/*
 * Callback that applies an OverlayTheme to a view according to its tag.
 */
package ui.style;

import android.view.View;

public interface ThemeableOverlay {

    void explainTag(OverlayTheme theme, Object tag, View view);

}
