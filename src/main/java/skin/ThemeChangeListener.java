/*
 * A single-method callback, so an implementation can be a lambda that receives the new theme.
 */
package skin;

/**
 * Told by {@link ThemeManager} when the app's theme changes.
 */
public interface ThemeChangeListener {

    void onThemeChanged(Theme theme);
}
