package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.GoHomeDelegate;

/** The share screen's home button after a camera edit: back to the camera home, closing the screens above it. */
public class GoCameraHomeDelegate extends GoHomeDelegate {

    public GoCameraHomeDelegate() {
    }

    protected GoCameraHomeDelegate(Parcel in) {
        super(in);
    }

    @Override
    public void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static final Creator<GoCameraHomeDelegate> CREATOR = new Creator<GoCameraHomeDelegate>() {
        @Override
        public GoCameraHomeDelegate createFromParcel(Parcel in) {
            return new GoCameraHomeDelegate(in);
        }

        @Override
        public GoCameraHomeDelegate[] newArray(int size) {
            return new GoCameraHomeDelegate[size];
        }
    };
}
