package app.resources;

/**
 * Resource ids of the second resource type.
 */
public final class ResourceIdsTertiary {

    /**
     * The two ids here differ by 2 (2131558402 - 2131558400), so they are not adjacent values.
     */
    public static final int tertiaryLowerA = 2131558400;

    public static final int tertiaryLowerB = 2131558402;
}
