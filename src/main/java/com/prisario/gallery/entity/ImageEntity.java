/*
 * Describes one picture or video: its file and media ids, size, dates, location and address parts,
 * album, favourite, trash and exclusion times, pending paths and dimensions. It crosses component
 * boundaries as a Parcelable, and copy() clones it through that same Parcel format. As a
 * FileItemSource it exposes its name and a file or MediaStore Uri. Identity is the file path
 * alone, so lists and sets treat entities with the same path as one item.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picture or video of the gallery: a row of photoedit.db's image table. */
public class ImageEntity implements Parcelable, app.file.callback.FileItemSource {
    /**
     * id and mediaId are separate values; getUri uses only mediaId, and equals uses neither.
     */
    private long id;
    private long mediaId;
    private String path;
    private long size;
    private long dateTaken;
    private long lastModified;
    /**
     * Longitude and latitude are plain doubles defaulting to 0, with no separate flag for an
     * unknown location, so 0,0 is what an entity without coordinates carries.
     */
    private double longitude;
    private double latitude;
    private String addressCountry;
    private String addressAdminArea;
    private String addressSubAdminArea;
    private String addressLocality;
    private String addressSubLocality;
    private String addressThoroughfare;
    private String address;
    private String fullAddress;
    /**
     * Starts at 1, so a new entity with no type set counts as a picture under isImage.
     */
    private int mediaType = 1;
    private int bucketId;
    private String bucketName;
    private int orientation;
    private long collectTime;
    private long trashTime;
    private String originalPath;
    private String targetPath;
    private long excludeTime;
    private int width;
    private int height;
    private long duration;
    /** A mark of the list the entity is shown in; not carried in a Parcel. */
    private transient boolean selected;

    /**
     * Leaves every field at its default: mediaType 1, and the rest zero, null or false.
     */
    public ImageEntity() {
    }

    /**
     * Reads the 28 values in writeToParcel's order and types; selected is not among them, so a
     * rebuilt entity always starts unselected.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        mediaId = in.readLong();
        path = in.readString();
        size = in.readLong();
        dateTaken = in.readLong();
        lastModified = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        addressCountry = in.readString();
        addressAdminArea = in.readString();
        addressSubAdminArea = in.readString();
        addressLocality = in.readString();
        addressSubLocality = in.readString();
        addressThoroughfare = in.readString();
        address = in.readString();
        fullAddress = in.readString();
        mediaType = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        orientation = in.readInt();
        collectTime = in.readLong();
        trashTime = in.readLong();
        originalPath = in.readString();
        targetPath = in.readString();
        excludeTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    /**
     * A field added here must be read at the same place in the Parcel constructor, or unparcelling
     * and copy() read shifted values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModified);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(addressCountry);
        dest.writeString(addressAdminArea);
        dest.writeString(addressSubAdminArea);
        dest.writeString(addressLocality);
        dest.writeString(addressSubLocality);
        dest.writeString(addressThoroughfare);
        dest.writeString(address);
        dest.writeString(fullAddress);
        dest.writeInt(mediaType);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(orientation);
        dest.writeLong(collectTime);
        dest.writeLong(trashTime);
        dest.writeString(originalPath);
        dest.writeString(targetPath);
        dest.writeLong(excludeTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable creator that the platform uses to rebuild single entities and arrays of them.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    /** A field-for-field copy, through a Parcel. */
    public ImageEntity copy() {
        Parcel parcel = Parcel.obtain();
        try {
            // selected is not written, so the copy starts unselected even when this entity is
            // selected.
            writeToParcel(parcel, 0);
            // Rewinds to the start; without it the constructor would read from the end of the data
            // just written.
            parcel.setDataPosition(0);
            // The result is a separate object, so changing its fields leaves this entity
            // unchanged.
            return new ImageEntity(parcel);
        } finally {
            // Runs even if reading throws, so the pooled Parcel is always handed back.
            parcel.recycle();
        }
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMediaId() { return mediaId; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public String getAddressCountry() { return addressCountry; }
    public void setAddressCountry(String v) { this.addressCountry = v; }
    public String getAddressAdminArea() { return addressAdminArea; }
    public void setAddressAdminArea(String v) { this.addressAdminArea = v; }
    public String getAddressSubAdminArea() { return addressSubAdminArea; }
    public void setAddressSubAdminArea(String v) { this.addressSubAdminArea = v; }
    public String getAddressLocality() { return addressLocality; }
    public void setAddressLocality(String v) { this.addressLocality = v; }
    public String getAddressSubLocality() { return addressSubLocality; }
    public void setAddressSubLocality(String v) { this.addressSubLocality = v; }
    public String getAddressThoroughfare() { return addressThoroughfare; }
    public void setAddressThoroughfare(String v) { this.addressThoroughfare = v; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFullAddress() { return fullAddress; }
    public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public long getCollectTime() { return collectTime; }
    public void setCollectTime(long collectTime) { this.collectTime = collectTime; }
    /** When the item went to the trash; 0 while it is not trashed. */
    public long getTrashTime() { return trashTime; }
    public void setTrashTime(long trashTime) { this.trashTime = trashTime; }
    /** Where a trashed item lived before it was moved to the trash. */
    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    /** Where a pending move, rename or trash operation puts the file. */
    public String getTargetPath() { return targetPath; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public long getExcludeTime() { return excludeTime; }
    public void setExcludeTime(long excludeTime) { this.excludeTime = excludeTime; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    /** Anything but a video (MediaStore media type 3) is shown as a picture. */
    public boolean isImage() { return mediaType != 3; }
    /**
     * Reads the field that no Parcel carries, so it is meaningful only on the instance that a list
     * marked.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * An item counts as trashed only while trashTime is positive; isFavorite works the same way
     * with collectTime.
     */
    public boolean isTrashed() { return trashTime > 0; }
    /** Items of a private album; this gallery keeps none, so no item is private. */
    public boolean isPrivate() { return false; }
    public boolean isFavorite() { return collectTime > 0; }
    /**
     * Example: "a.GIF" lowercases to "a.gif" and matches, but a video whose path ends in .gif is
     * not a GIF because isImage is checked first; a null path gives false.
     */
    public boolean isGif() { return isImage() && path != null && path.toLowerCase().endsWith(".gif"); }

    public boolean isRaw() {
        // A null path becomes "", so every suffix check fails. Example: "/x/IMG_1.CR2" lowercases,
        // matches ".cr2" and gives true for a picture.
        String p = path == null ? "" : path.toLowerCase();
        return isImage() && (p.endsWith(".dng") || p.endsWith(".raw") || p.endsWith(".cr2") || p.endsWith(".nef") || p.endsWith(".arw"));
    }

    /** The file still exists and is not empty. */
    public boolean isValid() {
        if (path == null) return false;
        java.io.File file = new java.io.File(path);
        // A directory, a missing file and a zero-byte file all give false.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Returns the last path segment, e.g. "/storage/DCIM/a.jpg" gives "a.jpg"; a null path gives
     * null.
     */
    public String getDisplayName() { return path == null ? null : new java.io.File(path).getName(); }
    /** FileItemSource: the file name; type 0 gives the file Uri, any other the MediaStore Uri. */
    @Override public String getName() { return getDisplayName(); }
    /**
     * Type 0 builds a file Uri from path. Any other type ignores path and appends mediaId to the
     * MediaStore Files Uri of the external volume, so it depends on mediaId being set.
     */
    @Override public android.net.Uri getUri(int type) { return type == 0 ? android.net.Uri.fromFile(new java.io.File(path)) : android.content.ContentUris.withAppendedId(android.provider.MediaStore.Files.getContentUri("external"), mediaId); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageEntity)) return false;
        String other = ((ImageEntity) o).path;
        // Entities with the same path are equal even if their ids, dates or trash state differ;
        // two null paths are equal too.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the path to match equals; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
