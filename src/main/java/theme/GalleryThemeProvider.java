/*
 * Serves the app's theme. On its first call, getTheme picks the lazily built dark or light
 * GalleryTheme from the stored dark-mode flag, and after that it returns the same instance.
 * setTheme stores a new theme, persists its dark flag and notifies ThemeManager.
 */
package theme;

import android.graphics.Color;

import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AppContext;

import photo.camera.beauty.makeup.camera.R;

import skin.Theme;
import skin.ThemeProvider;

public class GalleryThemeProvider implements ThemeProvider {
    private GalleryTheme currentTheme;
    private GalleryTheme darkTheme;
    private GalleryTheme lightTheme;
    public GalleryThemeProvider() {
        if (AppContext.getInstance().getContext() != null) {
            activityThemeColor = AppContext.getInstance().getContext().getResources().getColor(R.color.activity_theme);
        }
    }

    /**
     * This fallback is used when no context exists at construction. Otherwise the constructor
     * replaces it with the resource color, which affects every default-theme GalleryTheme built
     * afterwards.
     */
    public static int activityThemeColor = 0xFFF89B31;

    /**
     * The argument is ignored; the same gray is returned for every color.
     */
    public static int mutedColor(int color) {
        return 0xFFA1A1A1;
    }

    public static boolean isDefaultTheme(int color) {
        // Only opaque pure white counts as default; any change to its alpha or shade makes the
        // colour non-default.
        return color == Color.WHITE;
    }

    @Override
    public void setTheme(Theme theme) {
        // The cast throws ClassCastException for a Theme that is not a GalleryTheme, before
        // anything is stored or announced.
        this.currentTheme = (GalleryTheme) theme;
        // The dark flag is persisted so that getTheme picks the same theme after a restart. Only
        // the light theme is cached back, so a custom dark instance is not kept in darkTheme.
        SettingsManager.getInstance().setDarkMode(currentTheme.isDarkTheme());
        if (currentTheme.isLightTheme()) {
            this.lightTheme = currentTheme;
        }

        // Listeners are told after the flag is stored, so a listener that reads SettingsManager
        // sees the new value.
        skin.ThemeManager.getInstance().notifyThemeChanged(currentTheme);
    }

    @Override
    public Theme getTheme() {
        // On first access the persisted dark-mode setting chooses between the lazily built dark
        // and light themes.
        if (currentTheme == null) {
            this.currentTheme = SettingsManager.getInstance().isDarkMode() ? getDarkTheme() : getLightTheme();
        }
        return currentTheme;
    }

    public GalleryTheme getLightTheme() {
        if (lightTheme == null) {
            this.lightTheme = new GalleryTheme();
            this.lightTheme.setThemeId(-1);
            // Setting white as the base color makes this the default theme, so its accent comes
            // from activityThemeColor.
            this.lightTheme.setBaseColor(Color.WHITE);
        }
        return this.lightTheme;
    }

    public GalleryTheme getDarkTheme() {
        if (darkTheme == null) {
            this.darkTheme = new GalleryTheme();
            // The same number serves as both the theme id and the base colour of the built-in dark
            // theme.
            this.darkTheme.setThemeId(-15526890);
            this.darkTheme.setBaseColor(-15526890);
        }
        return this.darkTheme;
    }
}
