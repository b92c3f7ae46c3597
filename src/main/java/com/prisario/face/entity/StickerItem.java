/*
 * Describes one sticker effect: bundle name, icon, image, path and thumbnail locations, face
 * limit, effect type, description resource, screen, timestamp, and runtime state such as selected,
 * enabled, rotation and position. Equality and hashing use only the bundle name. It is Parcelable,
 * but only bundleName through selected are written; enabled, rotation, positionX and positionY are
 * not written and come back as their defaults after a round trip.
 */
package com.prisario.face.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.ObjectUtil;

public class StickerItem implements Parcelable {
    private String iconPath;
    private String bundleName;
    private String imageUrl;
    private String path;
    private String thumbnailPath;
    /**
     * maxFace starts at 4 and screen at -1 with the no-arg constructor; the Parcel constructor
     * overwrites both with the stored ints.
     */
    private int maxFace = 4;
    private int effectType;
    private int descriptionId;
    private int screen = -1;
    private boolean selected;
    private long timestamp;
    private boolean enabled;
    private int rotation;
    private float positionX, positionY;

    public StickerItem() {
    }

    /**
     * Read order must match writeToParcel exactly, bundleName first; selected arrives as an int,
     * and any nonzero value means true.
     */
    protected StickerItem(Parcel in) {
        bundleName = in.readString();
        iconPath = in.readString();
        imageUrl = in.readString();
        path = in.readString();
        thumbnailPath = in.readString();
        maxFace = in.readInt();
        effectType = in.readInt();
        descriptionId = in.readInt();
        screen = in.readInt();
        timestamp = in.readLong();
        selected = in.readInt() != 0;
    }

    /**
     * createFromParcel delegates to the protected constructor, which reads fields in write order.
     */
    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    public String getBundleName() {
        return bundleName;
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
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StickerItem effectItem = (StickerItem) o;
        // Compares bundleName only, matching hashCode.
        return ObjectUtil.isEqual(bundleName, effectItem.bundleName);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so any change to what equals compares must change
        // this too.
        return bundleName == null ? 0 : bundleName.hashCode();
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getDescription(Context context) {
        // A descriptionId of 0 means no description and yields an empty string without touching
        // the Context; any other id is resolved as a string resource.
        return descriptionId == 0 ? "" : context.getString(descriptionId);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getRotation() {
        return rotation;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getPositionX() {
        return positionX;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getScreen() {
        return screen;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * An effectType of 0 counts as the none effect.
     */
    public boolean isEffectTypeNone() {
        return effectType == 0;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * The label reads Effect and leaves out iconPath, thumbnailPath, timestamp, selected, enabled,
     * rotation and position.
     */
    @Override
    public String toString() {
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", " +
                "imageUrl=" + imageUrl +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", screen=" + screen +
                ", description=" + descriptionId +
                '}';
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setMaxFace(int maxFace) {
        this.maxFace = maxFace;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bundleName);
        out.writeString(iconPath);
        out.writeString(imageUrl);
        out.writeString(path);
        out.writeString(thumbnailPath);
        out.writeInt(maxFace);
        out.writeInt(effectType);
        out.writeInt(descriptionId);
        out.writeInt(screen);
        out.writeLong(timestamp);
        // Stored as 1 or 0 because the constructor reads it back with readInt and tests for
        // nonzero.
        out.writeInt(selected ? 1 : 0);
    }
}
