/*
 * Holds four layout resource IDs as compile-time constants; Java inlines them, so any change needs
 * the code that uses them rebuilt.
 */
package app.resources2;

public final class LayoutIds {
    public static final int layoutFirst = 0x7f0c018d;
    public static final int layoutFourth = 0x7f0c0191;
    public static final int layoutSecond = 0x7f0c018e;
    public static final int layoutThird = 0x7f0c0190;
}
