/*
 * A stateless Parcelable, so it can ride inside the editor params. goHome starts MainActivity with
 * clear-top and single-top, which removes the activities above an existing MainActivity and reuses
 * that instance instead of making a new one. It then finishes the calling activity.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.camera.activity.MainActivity;

/**
 * What an editor's "home" button does, passed inside its params: back to the camera home that opened the editor,
 * closing the screens above it.
 */
public class GoHomeDelegate implements Parcelable {

    public GoHomeDelegate() {
    }

    /**
     * Nothing is read because writeToParcel writes nothing. A field added later must be written
     * and read in the same order.
     */
    protected GoHomeDelegate(Parcel in) {
    }

    public void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // Also ends the caller itself, so it is gone even if the cleared stack did not include it.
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
