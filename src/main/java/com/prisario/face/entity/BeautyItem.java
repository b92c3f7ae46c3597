/*
 * Holds one adjustable beauty setting: type, icon and name resource ids, a key string, and a
 * current value alongside off and preset reference values and a min/max range that defaults to 0
 * to 1. Identity rests on the key alone. It moves between components as a Parcelable whose read
 * and write orders must match field for field.
 */
package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import glutils.MatrixCopyUtilsKt;

import com.lb.library.ObjectUtil;

public class BeautyItem implements Parcelable {
    private int type;
    private int iconId;
    private int nameId;
    private String fuKey;
    private float value;
    private float offValue;
    private float presetValue;
    /**
     * These defaults apply only to the no-arg constructor; the Parcel constructor overwrites both
     * with the stored values.
     */
    private float minValue = 0f;
    private float maxValue = 1f;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * must change both, or later fields receive shifted values.
     */
    protected BeautyItem(Parcel in) {
        type = in.readInt();
        iconId = in.readInt();
        nameId = in.readInt();
        fuKey = in.readString();
        value = in.readFloat();
        offValue = in.readFloat();
        presetValue = in.readFloat();
        minValue = in.readFloat();
        maxValue = in.readFloat();
    }

    public BeautyItem() {
    }

    public static final Creator<BeautyItem> CREATOR = new Creator<BeautyItem>() {
        public BeautyItem createFromParcel(Parcel source) {
            return new BeautyItem(source);
        }

        public BeautyItem[] newArray(int size) {
            return new BeautyItem[size];
        }
    };

    public String getFuKey() {
		return fuKey;
    }

    public void setFuKey(String fuKey) {
		this.fuKey = fuKey;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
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
        BeautyItem effectItem = (BeautyItem) o;
        // Two items with the same key are equal even if their values differ, so collections treat
        // them as one setting; hashCode hashes the same key to stay consistent.
        return ObjectUtil.isEqual(fuKey, effectItem.fuKey);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    @Override
    public int hashCode() {
        return fuKey != null ? fuKey.hashCode() : 0;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public float getOffValue() {
        return offValue;
    }

    public void setOffValue(float offValue) {
        this.offValue = offValue;
    }

    public float getPresetValue() {
        return presetValue;
    }

    public void setPresetValue(float presetValue) {
        this.presetValue = presetValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    /**
     * True only for the two exact none keys; a null key gives false.
     */
    public boolean isNone() {
        return "BEAUTY_SKIN_NONE".equals(fuKey)
                || "BEAUTY_SHAPE_NONE".equals(fuKey);
    }

    /**
     * Both change checks compare through floatEquals instead of ==; isChangedFromPreset applies
     * the same test against presetValue.
     */
    public boolean isChangedFromOff() {
        return !MatrixCopyUtilsKt.floatEquals(value, offValue);
    }

    public boolean isChangedFromPreset() {
        return !MatrixCopyUtilsKt.floatEquals(value, presetValue);
    }

    @Override
    public String toString() {
        return "BeautyItem{" +
                "mType=" + type +
                ", mIconId=" + iconId +
                ", mNameId=" + nameId +
                ", mFUKey='" + fuKey + '\'' +
                ", mValue=" + value +
                ", mOffValue=" + offValue +
                ", mPresetValue=" + presetValue +
                ", mMinValue=" + minValue +
                ", mMaxValue=" + maxValue +
                '}';
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrored by the Parcel constructor: three ints, the key string, then five floats.
        dest.writeInt(type);
        dest.writeInt(iconId);
        dest.writeInt(nameId);
        dest.writeString(fuKey);
        dest.writeFloat(value);
        dest.writeFloat(offValue);
        dest.writeFloat(presetValue);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
    }
}
