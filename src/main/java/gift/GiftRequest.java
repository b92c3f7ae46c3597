/*
 * An immutable request object with one public final flag, fixed at construction.
 */
package gift;

/**
 * What a gift lookup asks for: whether gifts already installed on the device are skipped.
 */
public class GiftRequest {
    public final boolean skipInstalled;

    public GiftRequest(boolean skipInstalled) {
        this.skipInstalled = skipInstalled;
    }
}
