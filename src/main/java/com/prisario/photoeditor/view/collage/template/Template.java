/*
 * Describes one catalogue layout; TemplateHelper fills instances from JSON with Gson, so the
 * fields have no setters. shapePath is null for layouts without a mask, which CollageView treats
 * as rectangular cells. It travels through a Parcel, where writeToParcel writes amount, thumbPath
 * and shapePath in the same order the Parcel constructor reads them back.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One collage layout of the built-in catalogue: how many photos it holds, its thumbnail and optional shape mask
 * (asset paths).
 */
public class Template implements Parcelable {
    private int amount;
    private String thumbPath;
    private String shapePath;

    /**
     * Reads in write order; either string may come back null when it was written as null.
     */
    protected Template(Parcel in) {
        amount = in.readInt();
        thumbPath = in.readString();
        shapePath = in.readString();
    }

    public int getAmount() {
        return amount;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(thumbPath);
        dest.writeString(shapePath);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
