/*
 * Holds public static, non-final int values for dialog theming; each Alt field holds the same
 * number as its non-Alt counterpart.
 */
package com.prisario.gallery.dialog;

public class DialogThemeResources {
    public static int DefaultSpan = 17;
    public static int ThemeIconLight = 2131231658;
    public static int ThemeIconDark = 2131231659;
    public static int ThemeIconLightAlt = 2131231658;
    public static int ThemeIconDarkAlt = 2131231659;
    public static int ThemeBackgroundLight = 2131231731;
    public static int ThemeBackgroundDark = 2131231732;
}
