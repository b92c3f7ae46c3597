package skin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide skin manager: holds the installed theme provider and tells the listeners of a switch.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ThemeProvider themeProvider;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the provider of the app's themes; with notify the listeners get its theme at once.
     */
    public void setTheme(ThemeProvider provider, boolean notify) {
        this.themeProvider = provider;
        if (notify) {
            notifyThemeChanged(provider.getTheme());
        }
    }

    /**
     * Switches to the theme through the provider, which stores it and calls {@link #notifyThemeChanged}.
     */
    public void setTheme(Theme theme) {
        themeProvider.setTheme(theme);
    }

    public Theme getTheme() {
        return themeProvider.getTheme();
    }

    public ThemeProvider getThemeProvider() {
        return themeProvider;
    }

    public void addListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyThemeChanged(Theme theme) {
        for (ThemeChangeListener listener : listeners) {
            listener.onThemeChanged(theme);
        }
    }
}
