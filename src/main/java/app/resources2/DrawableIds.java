/*
 * Holds two drawable resource IDs as compile-time constants, which Java inlines into the code that
 * reads them.
 */
package app.resources2;

public final class DrawableIds {
    public static final int iconFirst = 0x7f0802ab;
    public static final int iconSecond = 0x7f0802af;
}
