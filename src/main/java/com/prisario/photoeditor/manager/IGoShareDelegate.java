/*
 * Parcelable so it can travel inside an editor's params. The share flow goes on only when the
 * implementation calls the runnable it is given.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/** The app's step before the share screen opens; it runs the runnable to go on. */
public interface IGoShareDelegate extends Parcelable {
    void share(Activity activity, Runnable runnable);
}
