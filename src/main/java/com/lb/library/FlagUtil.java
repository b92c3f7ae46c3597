/*
 * Tests whether all the bits of a mask are set.
 */
package com.lb.library;

/**
 * Bit-flag tests.
 */
public final class FlagUtil {

    private FlagUtil() {
    }

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean hasFlag(int flags, int flag) {
        // When flag has several bits, all of them must be set: flags 0b0110 with flag 0b0011 gives
        // false. Flag 0 always gives true.
        return (flags & flag) == flag;
    }
}
