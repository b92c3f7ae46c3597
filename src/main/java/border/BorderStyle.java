/*
 * An immutable holder of a border's folder path and the file names of its corner and side
 * pictures, kept as given; it builds no full paths itself.
 */
package border;

/** One picture border of the fit tool: a folder holding its corner and side pictures. */
public class BorderStyle {
    private final String dirPath;
    private final String cornerName;
    private final String sideName;

    public BorderStyle(String dirPath, String cornerName, String sideName) {
        this.dirPath = dirPath;
        this.cornerName = cornerName;
        this.sideName = sideName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getCornerName() {
        return cornerName;
    }

    public String getSideName() {
        return sideName;
    }
}
