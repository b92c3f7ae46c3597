/*
 * Holds a single attribute resource ID as a compile-time constant, which Java inlines into the
 * code that reads it.
 */
package app.resources2;

public final class AttrIds {
    public static final int themeAttr = 0x7f010043;
}
