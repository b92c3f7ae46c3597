/*
 * A Parcelable builder for the single-photo editor: chained setters fill it and getters read it
 * back. The fields cross in a fixed order (path, bitmap, draft, home action), and the Parcel
 * constructor reads them in that order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;
import android.graphics.Bitmap;

import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.model.draft.DraftEntity;

/**
 * What the single-photo editor opens: a photo path, a bitmap or a draft, and the home action.
 */
public class EditorParams implements Parcelable {
    private String photoPath;
    private Bitmap bitmap;
    private DraftEntity draftEntity;
    private GoHomeDelegate goHomeDelegate;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        photoPath = in.readString();
        // A bitmap set on the params crosses inside the parcel along with the other fields and
        // comes back null when unset.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
        goHomeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    public EditorParams setPhotoPath(String photoPath) {
        // Returns this so calls chain, as in new
        // EditorParams().setPhotoPath(path).setGoHomeDelegate(home) from the shop's picker
        // listener.
        this.photoPath = photoPath;
        return this;
    }

    public EditorParams setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public EditorParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    public EditorParams setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public GoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added must take the same position here and in the Parcel constructor.
        dest.writeString(photoPath);
        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(draftEntity, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
