/*
 * Subclasses supply getBaseColor and isDarkTheme; the methods here derive the primary, background,
 * status bar, text and dialog colours from those two. Overriding either one therefore shifts every
 * colour built on it.
 */
package skin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Base of the app's skins: the colours that follow from the base colour and the dark flag.
 */
public abstract class AbstractTheme implements Theme {

    @Override
    public int getPrimaryColor() {
        return getBaseColor();
    }

    @Override
    public int getBackgroundColor() {
        return isDarkTheme() ? getBaseColor() : Color.WHITE;
    }

    @Override
    public int getStatusBarColor() {
        // Goes through getPrimaryColor rather than getBaseColor, so a subclass that overrides the
        // primary colour changes the status bar too.
        return getPrimaryColor();
    }

    @Override
    public int getTextColor() {
        return isDarkTheme() ? Color.WHITE : 0xDE000000;
    }

    @Override
    public int getDialogBackgroundColor() {
        return isDarkTheme() ? 0xFF2B2B2B : Color.WHITE;
    }

    @Override
    public Drawable getDialogBackground() {
        // A new drawable is made on every call.
        return new ColorDrawable(getDialogBackgroundColor());
    }

    public Drawable getPlaceholderDrawable() {
        return new ColorDrawable(isDarkTheme() ? 0x1AFFFFFF : 0x0D000000);
    }
}
