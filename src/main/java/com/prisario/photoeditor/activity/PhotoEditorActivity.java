/*
 * Opens one picture and keeps it in currentBitmap. The picture is either given as a bitmap in the
 * params and shown at once, or decoded on a background thread from a photo path or a draft's thumb
 * file. Tool fragments read the picture through getCurrentBitmap and replace it through
 * onBitmapChanged, which also sets the changed flag. A gallery save clears that flag, and the flag
 * decides whether leaving asks first. Back first closes an open tool, letting a BaseFragment keep
 * itself by consuming the press.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;
import com.prisario.camera.config.peditor.PhotoEditorSaveDelegate;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.DrawFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.manager.save.ViewSaveTask;
import com.prisario.photoeditor.utils.SettingsManager;

import app.gallery.PhotoPathUtils;
import photo.camera.beauty.makeup.camera.R;

/**
 * The single-photo editor. It takes its picture from EditorParams (a bitmap from the camera's beauty
 * edit, a photo path from the picker, or a draft) and hosts the tool fragments, which read the
 * current bitmap and hand their result back through onBitmapChanged. A bitmap from the camera is
 * handed back through the camera's save delegate; a photo is saved to the gallery and shown on
 * the share screen.
 */
public class PhotoEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Never null after bindView, because a missing extra is replaced by an empty EditorParams.
     */
    private EditorParams params;
    /**
     * Null until the picture loads; onClick ignores every button but back while it is null.
     */
    private Bitmap currentBitmap;
    private ImageView imageView;
    private View processingView;
    /**
     * Set by each accepted tool result and cleared by a gallery save; a camera save leaves it as
     * it is.
     */
    private boolean changed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(AppConfig.KEY_PARAMS);
        if (params == null) {
            params = new EditorParams();
        }
        imageView = contentView.findViewById(R.id.editor_image);
        processingView = contentView.findViewById(R.id.editor_processing);
        // The overlay gets a listener so it takes taps; onClick returns at once for it, so nothing
        // under it reacts while it shows.
        processingView.setOnClickListener(this);
        for (int id : new int[]{R.id.editor_back, R.id.editor_save, R.id.editor_fit, R.id.editor_cutout,
                R.id.editor_draw, R.id.editor_mosaic, R.id.editor_decorate}) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        // A bitmap from the camera is shown as given, with no background load and no downsampling.
        if (params.getBitmap() != null) {
            onDataLoaded(null, params.getBitmap());
        } else {
            // The overlay stays up until onDataLoaded hides it, on success or failure.
            processing(true);
            loadData(null);
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object tag) {
        // A photo path wins over a draft; for a draft the file "thumb" under its path is read.
        // With neither, null is returned and onDataLoaded reports failure and finishes.
        String path = params.getPhotoPath() != null ? params.getPhotoPath()
                : params.getDraftEntity() != null ? params.getDraftEntity().getPath() + "/thumb" : null;
        if (path == null) {
            return null;
        }
        try {
            // the picture at most at screen size, so the tools stay light
            int size = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            // The blocking get() runs on the loader thread. CENTER_INSIDE fits the picture within
            // size×size without enlarging it: on a 1080×2340 screen, size is 2340 and a 4000×3000
            // photo comes out about 2340×1755.
            return Glide.with(this).asBitmap().load(path).downsample(DownsampleStrategy.CENTER_INSIDE).submit(size, size).get();
        } catch (Exception e) {
            DebugConfig.logError(getClass().getSimpleName(), e);
            // The fallback decodes at full size; a null result here is handled as a failed open.
            return BitmapFactory.decodeFile(path);
        }
    }

    @Override
    protected void onDataLoaded(Object tag, Object result) {
        processing(false);
        // A null result shows the failure toast and closes the editor.
        if (result == null) {
            ToastUtil.show(this, R.string.editor_open_failed);
            finish();
            return;
        }
        currentBitmap = (Bitmap) result;
        imageView.setImageBitmap(currentBitmap);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /** A tool's result becomes the picture the next tool works on. */
    public void onBitmapChanged(Bitmap bitmap) {
        // A null result is ignored and leaves changed untouched; any other result counts as a
        // change, even if the pixels are equal.
        if (bitmap == null) {
            return;
        }
        currentBitmap = bitmap;
        changed = true;
        imageView.setImageBitmap(bitmap);
    }

    /** Shows or hides the overlay that blocks touches while a tool works. */
    public void processing(boolean processing) {
        processingView.setVisibility(processing ? View.VISIBLE : View.GONE);
    }

    private void showTool(int containerId, Fragment fragment) {
        // commitNow attaches the fragment before returning, so currentTool finds it straight away.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
    }

    private Fragment currentTool() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        // The main tool container is checked first, so back closes a cutout, draw, mosaic or
        // decorate tool before the fit tool.
        return fragment != null ? fragment : getSupportFragmentManager().findFragmentById(R.id.fit_fragment_container);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // && binds tighter than ||: overlay taps always stop here, and without a picture only back
        // gets through.
        if (id == R.id.editor_processing || currentBitmap == null && id != R.id.editor_back) {
            return;
        }
        if (id == R.id.editor_back) {
            onBackPressed();
        } else if (id == R.id.editor_save) {
            save();
        } else if (id == R.id.editor_fit) {
            showTool(R.id.fit_fragment_container, new FitFragment());
        } else if (id == R.id.editor_cutout) {
            showTool(R.id.editor_tool_container, new CutoutFragment());
        } else if (id == R.id.editor_draw) {
            showTool(R.id.editor_tool_container, new DrawFragment());
        } else if (id == R.id.editor_mosaic) {
            showTool(R.id.editor_tool_container, new MosaicFragment());
        } else if (id == R.id.editor_decorate) {
            showTool(R.id.editor_tool_container, new DecorateFragment());
        }
    }

    private void save() {
        if (params.getBitmap() != null) {
            // the camera's beauty edit reads the picture back when the editor ends with RESULT_OK
            new PhotoEditorSaveDelegate().save(this, () -> currentBitmap);
            return;
        }
        // An off-screen ImageView measured and laid out exactly at the bitmap's pixel size lets
        // ViewSaveTask capture it at scale 1, so the file has the bitmap's size.
        ImageView picture = new ImageView(this);
        picture.setImageBitmap(currentBitmap);
        int width = currentBitmap.getWidth(), height = currentBitmap.getHeight();
        picture.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        picture.layout(0, 0, width, height);
        SaveTaskManager.getInstance().start(new ViewSaveTask(picture, width, height, 1f,
                SettingsManager.getInstance().getDefaultSavePath(), PhotoPathUtils.SUPPORTED_EXTENSIONS[0]));
        // The share screen opens while the save may still be running; it follows progress through
        // SaveTaskManager.
        ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(params.getGoHomeDelegate()));
        // Cleared so that back after returning from sharing leaves without the discard prompt.
        changed = false;
    }

    @Override
    public void onBackPressed() {
        Fragment tool = currentTool();
        if (tool != null) {
            // A BaseFragment whose onBack returns true stays; any other tool is removed. Either
            // way the editor stays open.
            if (!(tool instanceof BaseFragment) || !((BaseFragment) tool).onBack()) {
                getSupportFragmentManager().beginTransaction().remove(tool).commitNow();
            }
            return;
        }
        if (changed) {
            // Unsaved changes: cancel keeps the editor, discard finishes it.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(R.string.editor_exit_tip)
                    .setNegativeButton(R.string.editor_exit_cancel, null)
                    .setPositiveButton(R.string.editor_exit_discard, (dialog, which) -> finish())
                    .show();
            return;
        }
        super.onBackPressed();
    }
}
