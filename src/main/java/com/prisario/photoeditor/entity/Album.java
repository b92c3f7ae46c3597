/*
 * Plain holder for one photo bucket, filled through setters and read by album lists: id, display
 * name, path, cover photo path and photo count. equals and hashCode use only bucketId, so albums
 * with the same id but different names or counts collapse to one in sets and maps.
 */
package com.prisario.photoeditor.entity;

/** A bucket of photos as the editor's album lists show it; two albums are equal when their bucket ids are. */
public class Album {

    /**
     * This is the sole identity field; changing it while the album sits in a hash set or map
     * breaks lookup.
     */
    private long bucketId;
    private String bucketDisplayName, bucketPath, coverPath;
    private int count;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    /** Path of the album's newest photo. */
    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Album && bucketId == ((Album) o).bucketId);
    }

    @Override
    public int hashCode() {
        // Matches equals, since only bucketId feeds the hash.
        return Long.hashCode(bucketId);
    }
}
