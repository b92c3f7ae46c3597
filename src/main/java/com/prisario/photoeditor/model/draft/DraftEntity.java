/*
 * Holds one draft's type, title, timestamps, file path and thumbnail path, and carries them
 * through a Parcel. Identity rests on path alone: equals and hashCode ignore every other field, so
 * two drafts with the same path count as one in sets and maps.
 */
package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DraftEntity implements Parcelable {
    private int type;
    private String title;
    private long createTime;//创建时间
    private long modifyTime;//修改时间
    private String path;
    private String thumbnailPath;//对应的缩略图

    public DraftEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value into the wrong field.
     */
    protected DraftEntity(Parcel in) {
        type = in.readInt();
        title = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        path = in.readString();
        thumbnailPath = in.readString();
    }

    /**
     * Parcelable lookup point that rebuilds a draft through the Parcel constructor, or makes an
     * empty array of the requested size.
     */
    public static final Creator<DraftEntity> CREATOR = new Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DraftEntity that = (DraftEntity) o;
        // Two drafts whose paths are both null are equal, since Objects.equals treats two nulls as
        // equal.
        return Objects.equals(path, that.path);
    }


    public String getTitle() {
        return title;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Uses only path so that it agrees with equals; Objects.hash gives 31 + path.hashCode(),
        // or 31 for a null path.
        return Objects.hash(path);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(path);
        dest.writeString(thumbnailPath);
    }
}
