/*
 * Holds the version number read from the version XML.
 */
package app.version;

public class VersionInfo {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
