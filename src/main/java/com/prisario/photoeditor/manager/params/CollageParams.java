/*
 * A Parcelable builder for the collage screen. Setters return this for chaining, and getters give
 * the screen its photos, save path, save listener and home action. The Parcel constructor must
 * read the five fields in the order writeToParcel writes them: photos, save path, draft, listener,
 * home.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.model.draft.DraftEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * What the collage editor opens: photos or a draft, where it saves, who is told, and the home action.
 */
public class CollageParams implements Parcelable {
    private ArrayList<Photo> photos;
    private String savePath;
    private DraftEntity draftEntity;
    private IPhotoSaveListener saveListener;
    private GoHomeDelegate goHomeDelegate;

    public CollageParams() {
    }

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

    protected CollageParams(Parcel in) {
        // A photo list that was never set is written as null and read back as null.
        photos = in.createTypedArrayList(Photo.CREATOR);
        savePath = in.readString();
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
        // readParcelable finds the concrete listener by the class name written with it, so any
        // Parcelable implementation of the interface comes back as itself.
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        goHomeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    public CollageParams setPhotos(List<Photo> photos) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach the
        // params. A null argument throws NullPointerException.
        this.photos = new ArrayList<>(photos);
        return this;
    }

    public CollageParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public CollageParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    public CollageParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public CollageParams setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeTypedList(photos);
        dest.writeString(savePath);
        dest.writeParcelable(draftEntity, flags);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel in) {
            return new CollageParams(in);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}
