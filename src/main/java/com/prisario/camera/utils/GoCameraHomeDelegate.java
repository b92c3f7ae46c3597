/*
 * Carries no state of its own. The Parcel constructor defers wholly to GoHomeDelegate, and CREATOR
 * builds instances of this class, so an unparcelled delegate keeps this type.
 */
package com.prisario.camera.utils;

import android.os.Parcel;

import com.prisario.photoeditor.manager.GoHomeDelegate;

/** The share screen's home button after a camera edit: back to the camera home, as every editor's home goes. */
public class GoCameraHomeDelegate extends GoHomeDelegate {

    public GoCameraHomeDelegate() {
    }

    protected GoCameraHomeDelegate(Parcel in) {
        super(in);
    }

    /**
     * Because createFromParcel returns this class rather than the parent, the camera-specific type
     * survives a Parcel round trip.
     */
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
