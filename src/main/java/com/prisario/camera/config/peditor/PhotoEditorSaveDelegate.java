/*
 * Implements the editor's save and share callbacks as Parcelable objects with no fields, so
 * parceling writes nothing and a rebuilt instance behaves like the original. Saving runs off the
 * main thread: the bitmap is fetched and stored, and only on success is the activity finished from
 * the UI thread. On failure it logs, recycles any fetched bitmap and shows a toast, leaving the
 * editor open.
 */
package com.prisario.camera.config.peditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.EditorBitmapSource;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.lb.library.KeyValueStore;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

/**
 * Saves by handing the edited bitmap to KeyValueStore under "key_editor_bitmap", then closes the
 * editor with RESULT_OK.
 */
public class PhotoEditorSaveDelegate implements ISaveDelegate {
    @Override
    public void save(final Activity activity, final EditorBitmapSource editorBitmapSource) {
        // getBitmap and the store both run on the background executor, not on the caller's thread.
        BackgroundExecutor.getExecutor().execute(() -> saveBitmapAndFinish(editorBitmapSource, activity));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PhotoEditorSaveDelegate() {
    }

    protected PhotoEditorSaveDelegate(Parcel in) {
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PhotoEditorSaveDelegate> CREATOR = new Parcelable.Creator<PhotoEditorSaveDelegate>() {
        @Override
        public PhotoEditorSaveDelegate createFromParcel(Parcel source) {
            return new PhotoEditorSaveDelegate(source);
        }

        @Override
        public PhotoEditorSaveDelegate[] newArray(int size) {
            return new PhotoEditorSaveDelegate[size];
        }
    };


    private static void saveBitmapAndFinish(final EditorBitmapSource editorBitmapSource, final Activity activity) {
        Bitmap bitmap = null;
        try {
            bitmap = editorBitmapSource.getBitmap();
            KeyValueStore.put("key_editor_bitmap", bitmap);
        } catch (Throwable e) {
            DebugConfig.logError("PhotoEditorSaveDelegate", e);
            // The bitmap is non-null here only when getBitmap succeeded and the store call threw,
            // so the fetched bitmap is recycled rather than kept.
            if (bitmap != null) {
                bitmap.recycle();
            }
            ToastUtil.show(activity, R.string.failed);
            return;
        }
        // Finishing touches the activity, so it is posted to the UI thread.
        activity.runOnUiThread(() -> finishWithSuccess(activity));
    }

    private static void finishWithSuccess(Activity activity) {
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Share delegate whose share neither uses the activity nor runs the given runnable.
     */
    public static class EmptyShareDelegate implements IGoShareDelegate {

        @Override
        public void share(Activity activity, Runnable runnable) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public EmptyShareDelegate() {
        }

        protected EmptyShareDelegate(Parcel in) {
        }

        public static final Parcelable.Creator<EmptyShareDelegate> CREATOR = new Parcelable.Creator<EmptyShareDelegate>() {
            @Override
            public EmptyShareDelegate createFromParcel(Parcel source) {
                return new EmptyShareDelegate(source);
            }

            @Override
            public EmptyShareDelegate[] newArray(int size) {
                return new EmptyShareDelegate[size];
            }
        };
    }
}
