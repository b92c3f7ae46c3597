/*
 * Supplies what the multi-photo editors share: a camera request whose photo comes back to the
 * subclass through onCameraPhoto, a photo preview that back closes first, the list of
 * blur-background pictures, and a save that draws a view and then moves to the share screen.
 * Subclasses read their launch params with getEditorParams during setup, fill blurPictures there,
 * and pass their own back handling on to this class's onBackPressed.
 */
package com.prisario.photoeditor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.manager.save.ViewSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Shared base of the multi-photo editors: a photo from the system camera, a full-screen preview of one photo, and the
 * save of the finished picture in the background followed by the share screen.
 */
public abstract class MultiPhotoEditorActivity extends BaseActivity {
    /**
     * Request code the camera result is matched against.
     */
    public static final int REQUEST_CAMERA = 64;
    /**
     * File the camera writes into; saved state keeps it when the activity is recreated.
     */
    private File cameraFile;
    /** Pictures offered on the blur background page: the editor's photos, then those added, newest first. */
    protected final List<String> blurPictures = new ArrayList<>();

    /** Asks the system camera for a photo into a file of the app; the photo comes back through {@link #onCameraPhoto(Photo)}. */
    public void openCamera() {
        // mkdirs does nothing harmful when the folder already exists.
        File dir = new File(getExternalFilesDir(null), "camera");
        dir.mkdirs();
        // Named by the current time in milliseconds, so each shot gets its own file.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        } catch (IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when the provider does not cover the
            // path, and a plain file Uri is used instead.
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException ignored) {
            // With no camera app the pending file is cleared, so no later result is taken for it.
            cameraFile = null;
        }
    }

    /**
     * Does nothing here; editors that accept camera photos override it.
     */
    protected void onCameraPhoto(Photo photo) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            // Keeps the pending path so a result that arrives after the activity is recreated
            // still finds the file.
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("camera_file");
        if (path != null) {
            cameraFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty file counts; File.length gives 0 for a missing file,
        // so a missing file is skipped as well.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            Photo photo = new Photo();
            photo.setData(cameraFile.getAbsolutePath());
            onCameraPhoto(photo);
        }
    }

    /** Shows the photo whole above the editor until back is pressed. */
    public void showPhotoPreview(Photo photo) {
        View container = findViewById(R.id.preview_container);
        container.setVisibility(View.VISIBLE);
        // replace keeps at most one preview, and the state-loss commit runs at once even after
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, ImagePreviewFragment.create(photo.getData()))
                .commitNowAllowingStateLoss();
    }

    /** Closes the preview if one is shown. */
    protected boolean hidePhotoPreview() {
        View container = findViewById(R.id.preview_container);
        // Returns false when no preview is shown, so the caller goes on to its own back handling.
        if (container == null || container.getVisibility() != View.VISIBLE) {
            return false;
        }
        container.setVisibility(View.GONE);
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.preview_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        return true;
    }

    /**
     * Draws the view into a JPEG of its size scaled by {@code scale} in the background, tells the listener, hands the
     * result back and opens the share screen.
     */
    protected void savePicture(View view, float scale, String directory, IPhotoSaveListener listener, GoHomeDelegate home) {
        // Output size is the view size times scale, rounded: a 540x720 view at scale 2 gives
        // 1080x1440.
        ViewSaveTask task = new ViewSaveTask(view, Math.round(view.getWidth() * scale), Math.round(view.getHeight() * scale), scale,
                directory, "jpg");
        task.setListener(listener);
        // SaveTaskManager runs the task, and the share screen opens and this screen finishes right
        // after it starts, without waiting for the file.
        SaveTaskManager.getInstance().start(task);
        setResult(RESULT_OK);
        ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(home));
        finish();
    }

    /** The params the screen was opened with, under {@link AppConfig#KEY_PARAMS}. */
    protected <T extends android.os.Parcelable> T getEditorParams() {
        // T is inferred from what the caller assigns to, so a stored params object of another type
        // fails there with a ClassCastException.
        return getIntent().getParcelableExtra(AppConfig.KEY_PARAMS);
    }

    @Override
    public void onBackPressed() {
        // An open preview takes the back press; otherwise the screen closes.
        if (!hidePhotoPreview()) {
            super.onBackPressed();
        }
    }

    public void addBackgroundBlurPicture(Photo photo) {
        if (!blurPictures.contains(photo.getData())) {
            // New pictures go to the front; a path already listed keeps its place.
            blurPictures.add(0, photo.getData());
        }
    }

    public List<String> getBackgroundBlurPictures() {
        // The live list, not a copy.
        return blurPictures;
    }
}
