package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an editor's "home" button does, passed inside its params; by default it closes the screen back to its caller.
 */
public class GoHomeDelegate implements Parcelable {

    public GoHomeDelegate() {
    }

    protected GoHomeDelegate(Parcel in) {
    }

    public void goHome(Activity activity) {
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GoHomeDelegate> CREATOR = new Creator<GoHomeDelegate>() {
        @Override
        public GoHomeDelegate createFromParcel(Parcel in) {
            return new GoHomeDelegate(in);
        }

        @Override
        public GoHomeDelegate[] newArray(int size) {
            return new GoHomeDelegate[size];
        }
    };
}
