// Stands for the app's hidden source of the beauty engine's licence key: there is no decoder, so it yields no key.
package hashsearch;

public final class Sha1PrefixSearch {
    private Sha1PrefixSearch() {
    }

    public static byte[] searchBytes() {
        return new byte[0];
    }
}
