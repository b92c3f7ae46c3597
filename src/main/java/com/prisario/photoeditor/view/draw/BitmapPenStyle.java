/*
 * Holds one stamp style's settings, each set once in the constructor and only read back.
 * DrawBitmapProvider creates the built-in styles from asset folders with spacing 1.2, draw mode 0,
 * no rotation, and no download link, zip path or thumbnail name.
 */
package com.prisario.photoeditor.view.draw;

/** One stamp style of the stamp pen: its pictures, spacing, draw mode, and where they come from. */
public class BitmapPenStyle {
    private final String folderName;
    private final String folderPath;
    private final String imageNames;
    private final float spacingScale;
    private final int drawMode;
    private final boolean rotate;
    private final boolean localFile;
    /**
     * null marks a style that cannot be downloaded.
     */
    private final String downloadUrl;
    private final String zipPath;
    private final String thumbName;

    /**
     * @param imageNames comma-separated picture names inside folderPath
     * @param drawMode   0 and 1 cycle the pictures, 2 puts the first at the start, others the second at the end
     * @param localFile  folderPath is a file folder, else an asset folder
     * @param downloadUrl null for a built-in style
     */
    public BitmapPenStyle(String folderName, String folderPath, String imageNames, float spacingScale, int drawMode,
                          boolean rotate, boolean localFile, String downloadUrl, String zipPath, String thumbName) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.imageNames = imageNames;
        this.spacingScale = spacingScale;
        this.drawMode = drawMode;
        this.rotate = rotate;
        this.localFile = localFile;
        this.downloadUrl = downloadUrl;
        this.zipPath = zipPath;
        this.thumbName = thumbName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getImageNames() {
        return imageNames;
    }

    public float getSpacingScale() {
        return spacingScale;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public boolean isRotate() {
        return rotate;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public boolean isDownloadable() {
        // True exactly when a download link was given; the built-in styles pass null and so report
        // false.
        return downloadUrl != null;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getThumbName() {
        return thumbName;
    }
}
