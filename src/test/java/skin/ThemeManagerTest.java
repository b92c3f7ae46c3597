/*
 * Checks the process-wide ThemeManager: listener registration and removal, theme switching, and
 * notification when a provider is installed. The singleton outlives each test, so every test adds
 * the same listener, which records the themes it hears into a list, and tearDown removes it.
 * Themes are empty dynamic proxies used only for identity checks. StoringProvider keeps the theme
 * it is given and reports it back to the manager, so the manager's notifications pass through it.
 */
package skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ThemeManagerTest {

    /**
     * This is the shared singleton, so whatever a test leaves registered reaches the next test.
     */
    private final ThemeManager manager = ThemeManager.getInstance();
    private final List<Theme> heard = new ArrayList<>();
    /**
     * A method reference to heard.add counts each notification and keeps the exact Theme object
     * passed.
     */
    private final ThemeChangeListener listener = heard::add;

    /** Stores the theme and tells the manager, as the app's provider does. */
    private static class StoringProvider implements ThemeProvider {
        /**
         * Each provider starts with its own proxy, so its initial theme can be told apart by
         * identity.
         */
        Theme theme = newTheme();

        @Override
        public Theme getTheme() {
            return theme;
        }

        @Override
        public void setTheme(Theme theme) {
            this.theme = theme;
            // The notification is sent after the field is set, so a listener that reads the
            // current theme back gets the new one.
            ThemeManager.getInstance().notifyThemeChanged(theme);
        }
    }

    private static Theme newTheme() {
        // Every method of the proxy returns null, so the object is only good for assertSame, not
        // for reading theme values.
        return (Theme) Proxy.newProxyInstance(Theme.class.getClassLoader(), new Class<?>[]{Theme.class}, (p, m, a) -> null);
    }

    @After
    public void tearDown() {
        // Removal keeps the listener from hearing later tests through the singleton.
        manager.removeListener(listener);
    }

    @Test
    public void switchReachesRegisteredListenersAndBecomesCurrent() {
        // A provider that notifies is installed quietly first, so the switch below has a provider
        // that stores the theme and notifies.
        manager.setTheme(new StoringProvider(), false);
        List<Theme> removedHeard = new ArrayList<>();
        ThemeChangeListener removed = removedHeard::add;
        manager.addListener(listener);
        manager.addListener(removed);
        // The listener that was added and then removed must hear nothing, which the last assertion
        // checks.
        manager.removeListener(removed);
        Theme dark = newTheme();

        manager.setTheme(dark);

        // Exactly one notification is required, so a switch that notifies twice, for example once
        // from the manager and once from the provider, fails.
        assertEquals(1, heard.size());
        assertSame(dark, heard.get(0));
        assertSame(dark, manager.getTheme());
        assertTrue(removedHeard.isEmpty());
    }

    @Test
    public void installingAProviderNotifiesOnlyWhenAsked() {
        manager.addListener(listener);
        StoringProvider provider = new StoringProvider();

        // With false, installing the provider must not notify, as the next assertion shows.
        manager.setTheme(provider, false);
        assertTrue(heard.isEmpty());
        // Installing the same provider again with true has to send its current theme once.
        manager.setTheme(provider, true);

        assertEquals(1, heard.size());
        assertSame(provider.theme, heard.get(0));
        assertSame(provider, manager.getThemeProvider());
    }
}
