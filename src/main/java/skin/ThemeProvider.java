/*
 * GalleryThemeProvider implements this by building themes lazily and storing the dark flag on
 * setTheme.
 */
package skin;

/**
 * Keeps the app's current theme: picks it at first use and stores a switch.
 */
public interface ThemeProvider {

    Theme getTheme();

    void setTheme(Theme theme);
}
