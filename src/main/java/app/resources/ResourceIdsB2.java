/*
 * Holds two int constants, the second exactly one above the first.
 */
package app.resources;

public final class ResourceIdsB2 {
	public static final int resIdFirst = 0x7f030004;
	public static final int resIdSecond = 0x7f030005;
}
