// Stands for the beauty engine SDK's bundle: the path of one effect or control .bundle file.
package model;

public final class Bundle2 {
    private final String path;

    public Bundle2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
