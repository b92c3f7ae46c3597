/*
 * Immutable description of one font: its name, download url, thumbnail path, and the places its
 * file is saved and unpacked. It implements Parcelable so it can travel in a Bundle, as
 * DialogFontDownload does. The parcel constructor reads the five strings in the same order that
 * writeToParcel writes them.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable font of the font list: its zip (holding the font and a "preview" image) and local paths.
 */
public class FontEntity implements Parcelable {
    /**
     * name has no getter; it is only carried through the parcel.
     */
    private final String name;
    private final String downloadPath;
    private final String thumbPath;
    private final String savePath;
    private final String unzipPath;

    public FontEntity(String name, String downloadPath, String thumbPath, String savePath, String unzipPath) {
        this.name = name;
        this.downloadPath = downloadPath;
        this.thumbPath = thumbPath;
        this.savePath = savePath;
        this.unzipPath = unzipPath;
    }

    protected FontEntity(Parcel in) {
        // The argument order must match writeToParcel: name, downloadPath, thumbPath, savePath,
        // unzipPath. Because all five are strings, a swap would silently mix fields instead of
        // failing.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * DialogFontDownload compares this against download event urls to pick out its own events.
     */
    public String getDownloadPath() {
        return downloadPath;
    }

    /** The thumbnail, relative to the server root. */
    public String getThumbPath() {
        return thumbPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(downloadPath);
        dest.writeString(thumbPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
