/*
 * Describes one gallery colour theme, identified by an integer themeId and a baseColor, and
 * derives its other colours and drawables from those two values. A themeId of -1 marks the light
 * theme and one other value marks the dark theme. The two-way colour getters test only for light,
 * so the dark theme and any other id share their second branch. setBaseColor computes the accent
 * and highlight colours once, reading the theme id at that moment, so setThemeId has to be called
 * first. Equality and hashing use only themeId and baseColor.
 */
package theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.gallery.dialog.DialogThemeResources;
import com.lb.library.AppContext;

import resources.ContextDrawables;

import skin.AbstractTheme;

public class GalleryTheme extends AbstractTheme {
    private int themeId;
    private int baseColor;
    private boolean translucent;
    private int highlightColor;
    private int accentColor;

    public int textHintColor() {
        // Like the other two-way colours in this class, the first value is used only when themeId
        // is -1.
        return isLightTheme() ? 0xffffffff : 0x1ACCCCCC;
    }

    public int secondaryTextColor() {
        return isLightTheme() ? 0xff606060 : 0xFFBFC0C4;
    }

    public Drawable backgroundDrawable() {
        // Builds a new drawable on each call.
        return new ColorDrawable(getBaseColor());
    }

    public int currentAccentColor() {
        // A default theme uses the accent computed in setBaseColor; every other theme uses the
        // inherited primary colour.
        return isDefaultTheme() ? getAccentColor() : getPrimaryColor();
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int surfaceColor() {
        return isLightTheme() ? 0xFF1C1E20 : 0xffb6b6b6;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        // A dark theme gets the fixed constant, a default base colour gets the provider's activity
        // colour, and any other base colour becomes its own accent. baseColor is assigned on the
        // line above because isDefaultTheme reads it.
        this.accentColor = isDefaultTheme() ? GalleryThemeProvider.activityThemeColor : isDarkTheme() ? 0xFFF89B31 : this.baseColor;
        this.highlightColor = accentColor;
    }

    @Override
    public int getBaseColor() {
        return baseColor;
    }

    @Override
    public Drawable getThemeIcon() {
        // Uses the dark icon only for the dark id; the light id and any other id get the light
        // icon, loaded through the application context.
        return isDarkTheme() ? ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeIconDark) : ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeIconLight);
    }

    @Override
    public boolean isDarkTheme() {
        return themeId == -15526890;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GalleryTheme.class != o.getClass()) return false;

        GalleryTheme that = (GalleryTheme) o;

        if (themeId != that.themeId) return false;
        return baseColor == that.baseColor;
    }

    @Override
    public int getTertiaryTextColor() {
        return isLightTheme() ? 0xFF757575 : 0xFF939393;
    }

    @Override
    public Drawable getThemeIconAlt() {
        return isDarkTheme() ? ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeIconDarkAlt) :
                ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeIconLightAlt);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal themes get equal hash codes.
        int result = themeId;
        result = 31 * result + baseColor;
        return result;
    }

    @Override
    public boolean isDefaultTheme() {
        return GalleryThemeProvider.isDefaultTheme(baseColor);
    }

    @Override
    public boolean isLightTheme() {
        return themeId == -1;
    }

    @Override
    public int getAccentColor() {
        // The dark theme always reports the fixed constant, whatever setBaseColor stored.
        return isDarkTheme() ? 0xFFF89B31 : accentColor;
    }

    @Override
    public boolean isLightStyle() {
        return isLightTheme();
    }

    public Drawable checkedDrawable() {

        // As with the icons, only the dark id selects the dark background.
        return isDarkTheme() ? ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeBackgroundDark) :
                ContextDrawables.getDrawable(AppContext.getInstance().getContext().getApplicationContext(), DialogThemeResources.ThemeBackgroundLight);
    }

    public int getThemeId() {
        return themeId;
    }

    public int shadowColor() {
        return isLightTheme() ? 0xEDF4F4F4 : Color.BLACK;
    }

    public int titleColor() {
        return isLightTheme() ? 0xFF2A2A2A : Color.WHITE;
    }

    public int dividerColor() {
        return isLightTheme() ? 0x0D000000 : 0x14FFFFFF;
    }

    public int borderColor() {
        return isLightTheme() ? 0x4D000000 : 0x66FFFFFF;
    }

    public int iconColor() {
        return isLightTheme() ? 0xFFE3E3E3 : Color.BLACK;
    }

    public int subtitleColor() {
        return isLightTheme() ? 0xFFA6A7AA : 0xFF333333;
    }

    public int placeholderColor() {
        return isLightTheme() ? 0xFF707070 : 0xFF656668;
    }

    public int toolbarColor() {
        return isLightTheme() ? 0xFFF2F2F2 : 0xFF333333;
    }

    public int contrastColor() {
        return GalleryThemeProvider.mutedColor(baseColor);
    }

    public int overlayColor() {
        return isLightTheme() ? 0xFFEFEFF4 : 0x33000000;
    }
}
