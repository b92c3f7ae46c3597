/*
 * Holds one int constant, inlined at compile time wherever code reads it.
 */
package app.resources;

public final class ResourceIdsD2 {
	public static final int resId = 0x7f07029d;
}
