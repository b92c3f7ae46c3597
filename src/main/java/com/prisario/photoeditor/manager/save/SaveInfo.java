/*
 * A plain holder with no logic and no validation, filled before a save. The stream writers and
 * PhotoSaveHelper.toContentValues read it. Unset fields stay null or 0.
 */
package com.prisario.photoeditor.manager.save;

/**
 * What a save writes: the file's name, type, size, time and where it goes (absolute, or relative to its volume).
 */
public class SaveInfo {
    private String displayName;
    private String mimeType;
    private int width;
    private int height;
    private long dateAdded;
    private String directory;
    /**
     * The absolute file path. LegacyStreamWriter writes to it and deletes it on failure, and
     * DraftSaveTask records it as the saved path.
     */
    private String path;
    /**
     * The location relative to its storage volume, kept alongside the absolute path above.
     */
    private String relativePath;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public long getDateAdded() { return dateAdded; }

    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    public String getDirectory() { return directory; }

    public void setDirectory(String directory) { this.directory = directory; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getRelativePath() { return relativePath; }

    public void setRelativePath(String relativePath) { this.relativePath = relativePath; }
}
