/*
 * Reads the first locale of the application's current configuration, so it follows whatever
 * LanguageHelper last applied there.
 */
package locale;

import com.lb.library.AppContext;

import java.util.Locale;

/** The locale the app shows its texts in (the application's configuration, after the language choice). */
public class LocaleUtils {
    public static Locale getLocale() {
        return AppContext.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
    }
}
