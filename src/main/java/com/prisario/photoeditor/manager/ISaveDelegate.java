/*
 * Contract for saving an editor bitmap source from an activity; implementations are Parcelable.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

public interface ISaveDelegate extends Parcelable {

    void save(Activity activity, EditorBitmapSource bitmapSource);

}
