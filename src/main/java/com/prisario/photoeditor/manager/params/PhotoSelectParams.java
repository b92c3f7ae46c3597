/*
 * Configures one run of the photo picker and carries it as a Parcelable. Four ints and the
 * selection listener are written and read in the same order, and the picker reads them through the
 * getters. Fields a caller leaves unset keep their defaults: 0 for the int fields and 1 for the
 * maximum count.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IPhotoSelectListener;

/**
 * How the photo picker runs: the home card it serves, how many photos, the select type (6: one
 * photo handed back as the result) and who is told the picks.
 */
public class PhotoSelectParams implements Parcelable {
    private int homeType;
    private int mode;
    /**
     * Defaults to 1, so a caller that never calls setMaxCount gets a limit of one photo.
     * setMaxCount stores any value as given, including zero or a negative number.
     */
    private int maxCount = 1;
    private int selectType;
    private IPhotoSelectListener photoSelectListener;

    public PhotoSelectParams() {
    }

    /**
     * Order must match writeToParcel: homeType, mode, maxCount, selectType, listener. The ints
     * carry no tags, so a swap would silently exchange two values instead of failing.
     */
    protected PhotoSelectParams(Parcel in) {
        homeType = in.readInt();
        mode = in.readInt();
        maxCount = in.readInt();
        selectType = in.readInt();
        photoSelectListener = in.readParcelable(IPhotoSelectListener.class.getClassLoader());
    }

    public int getHomeType() {
        return homeType;
    }

    public PhotoSelectParams setHomeType(int homeType) {
        this.homeType = homeType;
        return this;
    }

    public PhotoSelectParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getSelectType() {
        return selectType;
    }

    public PhotoSelectParams setSelectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public IPhotoSelectListener getPhotoSelectListener() {
        return photoSelectListener;
    }

    public PhotoSelectParams setPhotoSelectListener(IPhotoSelectListener photoSelectListener) {
        this.photoSelectListener = photoSelectListener;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(homeType);
        dest.writeInt(mode);
        dest.writeInt(maxCount);
        dest.writeInt(selectType);
        // The listener type must be Parcelable for this call to compile. A null listener is
        // written and read back as null.
        dest.writeParcelable(photoSelectListener, flags);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
