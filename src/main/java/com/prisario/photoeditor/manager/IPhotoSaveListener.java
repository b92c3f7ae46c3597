/*
 * Parcelable so it can cross to another activity in an intent. onPhotoSaved gets the list of
 * written paths.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import java.util.List;

/**
 * Told the paths of the pictures a save wrote; passed to the editors inside their params.
 */
public interface IPhotoSaveListener extends Parcelable {
    void onPhotoSaved(List<String> paths);
}
