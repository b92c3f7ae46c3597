/*
 * Opens an image handed in from another app: the intent is resolved through GalleryPicker to a
 * file path, matched to or added as an ImageEntity in the image database, and FUEditActivity is
 * then started for anything that is not a video. bindView and onNewIntent both record the intent
 * in mRequestIntent before loading, and onDataLoaded acts only on the result for that same intent;
 * whatever the outcome, the activity then ends itself.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.WindowUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;
import com.lb.library.SettingsManager;
import com.lb.library.ToastUtil;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;
import p9.GalleryPicker;
import p9.GalleryPicker.PickOptions;
import p9.GalleryPicker.PickResult;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

/**
 * 外部进入编辑照片界面
 */
public class EditIntentActivity extends BaseActivity {

    public static final String TAG = "EditIntentActivity";

    private Intent mRequestIntent;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * App setup runs only once: the flag set right after the album refresh stops it repeating when
     * the activity is launched from outside.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (!SettingsManager.getInstance().isInitDone()) {
            AlbumManager.getInstance().refresh();
            SettingsManager.getInstance().setInitDone(true);
        }
        WindowUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        mRequestIntent = getIntent();
        loadData(mRequestIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mRequestIntent = intent;
        loadData(intent);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object request) {
        // Only the picker's media types are accepted, and unknown types are rejected.
        PickOptions options = new PickOptions().setMimeTypes(GalleryPicker.mediaTypes()).setAllowUnknownType(false);
        PickResult result = GalleryPicker.pick(getApplicationContext(), (Intent) request, options);
        if (result.isSuccess()) {
            ImageEntity entity = ImageDatabaseManager.getInstance().getImageByPath(result.getPath());
            // An existing row for the path is reused; only an unknown path gets a new entity
            // inserted, so opening the same file twice adds one row.
            if (entity == null) {
                entity = new ImageEntity();
                entity.setPath(result.getPath());
                // A MIME type such as "video/mp4" gives media type 3, while "image/jpeg" gives 1.
                entity.setMediaType(result.getMimeType().startsWith("video") ? 3 : 1);
                File file = new File(result.getPath());
                entity.setLastModified(file.lastModified());
                entity.setSize(file.length());
                ImageDatabaseManager.getInstance().insertImage(entity);
            }
            return entity;
        }
        // A failed pick yields null, which onDataLoaded reports with the open_failed toast.
        return null;
    }

    @Override
    protected void onDataLoaded(Object request, Object result) {
        // Compared by identity: a result for an intent that onNewIntent has since replaced is
        // dropped.
        if (mRequestIntent == request) {
            ImageEntity entity = (ImageEntity) result;
            if (DebugConfig.debug) {
                Log.e(TAG, "onDataLoaded result:" + entity);
            }
            if (entity != null) {
                // A video entity (type 3) opens no editor and shows no toast, yet the activity
                // still ends.
                if (entity.getMediaType() != 3) {
                    FUEditActivity.start(this, entity);
                }
            } else {
                ToastUtil.show(this, R.string.open_failed);
            }
            AndroidUtil.end(this);
        }
    }
}
