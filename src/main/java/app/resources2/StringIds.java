/*
 * Holds the app-name string resource ID as a compile-time constant, which Java inlines into the
 * code that reads it.
 */
package app.resources2;

public final class StringIds {
    public static final int appName = 0x7f11045b;
}
