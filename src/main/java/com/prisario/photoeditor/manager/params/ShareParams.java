/*
 * Carries the share screen's inputs as a Parcelable: a string list of saved file paths, then the
 * home delegate. They are read back in that same order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.GoHomeDelegate;

import java.util.ArrayList;

/**
 * What the editor's share screen shows: the saved paths (none: the running save's result) and the home action.
 */
public class ShareParams implements Parcelable {
    private ArrayList<String> pathList;
    private GoHomeDelegate homeDelegate;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        // A null list written by writeStringList comes back as null from createStringArrayList, so
        // the unset case survives the parcel.
        pathList = in.createStringArrayList();
        homeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Stores the caller's list itself, without copying, so changing that list afterwards changes
     * what these params hold until they are parceled.
     */
    public ShareParams setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
        return this;
    }

    public GoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    public ShareParams setHomeDelegate(GoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(pathList);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
