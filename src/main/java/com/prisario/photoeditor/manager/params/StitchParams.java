/*
 * Bundles what the stitch editor needs and moves it as a Parcelable. Photos, save path, save
 * listener and home delegate are written and read in that fixed order. Setters return this for
 * chaining, and the getters hand back the stored objects.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import java.util.ArrayList;
import java.util.List;

/**
 * What the stitch editor opens: the photos to join, where it saves, who is told, and the home action.
 */
public class StitchParams implements Parcelable {
    private ArrayList<Photo> photos;
    private String savePath;
    private IPhotoSaveListener saveListener;
    private GoHomeDelegate goHomeDelegate;

    public StitchParams() {
    }

    /**
     * The held list, not a copy.
     */
    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public String getSavePath() {
        return savePath;
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public GoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    /**
     * Must read in the same order writeToParcel writes; a mismatch misreads every later field.
     */
    protected StitchParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        savePath = in.readString();
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        goHomeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    public StitchParams setPhotos(List<Photo> photos) {
        // Copies the list so later edits by the caller are not seen. A null argument throws
        // NullPointerException.
        this.photos = new ArrayList<>(photos);
        return this;
    }

    public StitchParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public StitchParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public StitchParams setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null; each Photo is written by its own writeToParcel.
        dest.writeTypedList(photos);
        dest.writeString(savePath);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel in) {
            return new StitchParams(in);
        }

        @Override
        public StitchParams[] newArray(int size) {
            return new StitchParams[size];
        }
    };
}
