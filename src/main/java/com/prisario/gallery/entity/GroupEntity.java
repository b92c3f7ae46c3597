/*
 * Holds one gallery album: its names and paths, counts, several sort keys, pin time, type and
 * visibility, a cover picture and a date range. It passes between components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order that writeToParcel writes them. Equality
 * uses only id, bucketId and bucketName, so two copies of an album with different counts or
 * selection still compare equal.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One album of the gallery: a bucket of images or a system album (camera, favourites, videos...). */
public class GroupEntity implements Parcelable {
    private int id;
    private int bucketId;
    private String bucketName;
    private String albumPath;
    private String coverPath;
    private int count;
    /**
     * All four sort keys start at 9999 and keep it until a setter or a Parcel overwrites it; the
     * Parcel carries them, so the values survive a round trip.
     */
    private int sort = 9999;
    private int photoAlbumSort = 9999;
    private int videoAlbumSort = 9999;
    private int defaultSort = 9999;
    private long pinTime;
    /**
     * albumType starts at 1, not 0, whichever constructor built the entity.
     */
    private int albumType = 1;
    private boolean hide;
    /** A picture of the album shown as its cover (the newest one unless a cover was chosen). */
    private String path;
    private int dataType;
    private long dateTaken;
    private long lastModify;
    private int imageCount;
    private int videoCount;
    private boolean selected;
    private long size;
    private long startTime;
    private long endTime;
    private int orientation;

    /**
     * Leaves every field at its default: zero, null or false, 9999 for the sort keys and 1 for
     * albumType.
     */
    public GroupEntity() {
    }

    /**
     * Only id and name are set; bucketId stays 0, which matters because equals and hashCode
     * compare it.
     */
    public GroupEntity(int id, String bucketName) {
        this.id = id;
        this.bucketName = bucketName;
    }

    public GroupEntity(int id, String bucketName, String albumPath) {
        this(id, bucketName);
        this.albumPath = albumPath;
    }

    /**
     * Must read the 24 values in the same order and with the same types that writeToParcel writes
     * them; a field added to one side and not the other shifts every later read.
     */
    protected GroupEntity(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        albumPath = in.readString();
        coverPath = in.readString();
        count = in.readInt();
        sort = in.readInt();
        photoAlbumSort = in.readInt();
        videoAlbumSort = in.readInt();
        defaultSort = in.readInt();
        pinTime = in.readLong();
        albumType = in.readInt();
        // Booleans travel as a byte, 1 for true and 0 for false; any non-zero byte reads as true.
        hide = in.readByte() != 0;
        path = in.readString();
        dataType = in.readInt();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        imageCount = in.readInt();
        videoCount = in.readInt();
        // Unlike ImageEntity, this entity carries its selection mark through the Parcel.
        selected = in.readByte() != 0;
        size = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeString(albumPath);
        dest.writeString(coverPath);
        dest.writeInt(count);
        dest.writeInt(sort);
        dest.writeInt(photoAlbumSort);
        dest.writeInt(videoAlbumSort);
        dest.writeInt(defaultSort);
        dest.writeLong(pinTime);
        dest.writeInt(albumType);
        dest.writeByte((byte) (hide ? 1 : 0));
        dest.writeString(path);
        dest.writeInt(dataType);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeInt(imageCount);
        dest.writeInt(videoCount);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(size);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        // 0 tells the platform that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable creator that the platform uses to rebuild single entities and arrays of them.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getAlbumPath() { return albumPath; }
    public void setAlbumPath(String albumPath) { this.albumPath = albumPath; }
    public String getCoverPath() { return coverPath; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getPhotoAlbumSort() { return photoAlbumSort; }
    public void setPhotoAlbumSort(int v) { this.photoAlbumSort = v; }
    public int getVideoAlbumSort() { return videoAlbumSort; }
    public void setVideoAlbumSort(int v) { this.videoAlbumSort = v; }
    public int getDefaultSort() { return defaultSort; }
    public void setDefaultSort(int defaultSort) { this.defaultSort = defaultSort; }
    public long getPinTime() { return pinTime; }
    public void setPinTime(long pinTime) { this.pinTime = pinTime; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public long getLastModify() { return lastModify; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
    public int getImageCount() { return imageCount; }
    public void setImageCount(int imageCount) { this.imageCount = imageCount; }
    public int getVideoCount() { return videoCount; }
    public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    /**
     * An album counts as pinned only while pinTime is positive; 0 or a negative value means
     * unpinned.
     */
    public boolean isPin() { return pinTime > 0; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupEntity)) return false;
        GroupEntity g = (GroupEntity) o;
        // bucketName is compared null-safely with TextUtils.equals, while counts, paths, sort keys
        // and selection are ignored. Example: two entities with id 5, bucketId 0 and name "Camera"
        // are equal even if their counts differ.
        return id == g.id && bucketId == g.bucketId && android.text.TextUtils.equals(bucketName, g.bucketName);
    }

    @Override
    public int hashCode() {
        // Uses only id and bucketId, a subset of what equals checks, so equal albums always share
        // a hash and albums that differ only by name collide. Example: id 2 and bucketId 7 give
        // 31*2+7 = 69.
        return 31 * id + bucketId;
    }
}
