/*
 * Holds one int constant that javac copies into every class reading it.
 */
package app.resources;

public final class ResourceIdsA2 {
	public static final int resId = 0x7f010023;
}
