/*
 * Every member is a getter, so a theme changes only by swapping the instance through
 * ThemeProvider.setTheme. AbstractTheme fills in the colours that follow from getBaseColor and
 * isDarkTheme.
 */
package skin;

import android.graphics.drawable.Drawable;

/**
 * The colours and drawables of one app skin, as the screens and views read them.
 */
public interface Theme {

    int getBaseColor();

    boolean isDarkTheme();

    boolean isLightTheme();

    boolean isLightStyle();

    boolean isDefaultTheme();

    int getPrimaryColor();

    int getAccentColor();

    int getBackgroundColor();

    int getStatusBarColor();

    int getTextColor();

    int secondaryTextColor();

    int getTertiaryTextColor();

    int getDialogBackgroundColor();

    Drawable getDialogBackground();

    Drawable getThemeIcon();

    Drawable getThemeIconAlt();
}
