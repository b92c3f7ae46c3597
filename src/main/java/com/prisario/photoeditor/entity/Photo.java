/*
 * Mutable record of one media picture: ids, bucket, timestamps, file path and pixel size. It is
 * filled through setters and passed between screens as a Parcelable. Identity is the file path in
 * data, so two Photo objects from different queries are equal when they point at the same file,
 * regardless of id or bucket. Two photos whose paths are both null are also equal.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A picture of the device's media as the editor's pickers list it; two photos are equal when their paths are. */
public class Photo implements Parcelable {

    /**
     * id, dateTaken and lastModify have setters but no getters, so only the parcel carries them
     * onward.
     */
    private long id, bucketId, dateTaken, lastModify;
    private String data, bucketName;
    private int width, height;

    /**
     * Empty constructor, for building a photo field by field with the setters.
     */
    public Photo() {
    }

    /**
     * Reads the eight fields in the order writeToParcel writes them: four longs, two strings, then
     * two ints.
     */
    protected Photo(Parcel in) {
        id = in.readLong();
        bucketId = in.readLong();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        data = in.readString();
        bucketName = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(bucketId);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeString(data);
        dest.writeString(bucketName);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    /**
     * equals and hashCode depend on data, so changing it while the photo is in a hash set or is a
     * map key breaks lookup.
     */
    public void setData(String data) {
        this.data = data;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Photo && Objects.equals(data, ((Photo) o).data));
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null path, which stays consistent with equals.
        return Objects.hashCode(data);
    }
}
