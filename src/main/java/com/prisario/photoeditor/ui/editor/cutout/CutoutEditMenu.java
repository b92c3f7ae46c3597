/*
 * Adds an inflated menu to the cutout fragment's view that previews the cut-out bitmap over a
 * chosen background. show must run first, since it sets the cutout and preview that refresh,
 * compose and setCustomImagePath use. Each background choice sets the background field and
 * redraws. Done hides the menu, gives the activity a newly composed bitmap and removes the
 * fragment, while cancel only hides. isShow is true while the menu view still has a parent.
 */
package com.prisario.photoeditor.ui.editor.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import photo.camera.beauty.makeup.camera.R;

/**
 * Last step of the cutout: shows the cut-out part over a chosen background (none, the picture, or a
 * photo picked with request 49) and hands the result to the editor as its new picture.
 */
public class CutoutEditMenu implements View.OnClickListener {
    private final PhotoEditorActivity activity;
    private final CutoutFragment fragment;
    private View menuView;
    private ImageView preview;
    private Bitmap cutout;
    private Bitmap background;

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void show(Bitmap cutout) {
        this.cutout = cutout;
        ViewGroup root = (ViewGroup) fragment.getView();
        menuView = LayoutInflater.from(activity).inflate(R.layout.cutout_edit_menu, root, false);
        preview = menuView.findViewById(R.id.cutout_menu_preview);
        for (int id : new int[]{R.id.cutout_menu_cancel, R.id.cutout_menu_bg_none, R.id.cutout_menu_bg_original,
                R.id.cutout_menu_bg_custom, R.id.cutout_menu_done}) {
            menuView.findViewById(id).setOnClickListener(this);
        }
        root.addView(menuView);
        refresh();
    }

    public boolean isShow() {
        return menuView != null && menuView.getParent() != null;
    }

    public void hide() {
        if (isShow()) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
    }

    /** The photo picked as background. */
    public void setCustomImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions, so no pixels are loaded just to size the
        // sample.
        BitmapFactory.decodeFile(path, options);
        // The sample is the smaller of the width and height ratios, at least 1. For example, a
        // 4000×3000 photo over a 1000×1000 cutout gives min(4, 3) = 3, which the decoder may round
        // down to a power of two, and compose scales the result to cover anyway.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, cutout.getWidth()),
                options.outHeight / Math.max(1, cutout.getHeight())));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves the previous background in place.
        if (bitmap != null) {
            background = bitmap;
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cutout_menu_cancel) {
            hide();
        } else if (id == R.id.cutout_menu_bg_none) {
            background = null;
            refresh();
        } else if (id == R.id.cutout_menu_bg_original) {
            background = activity.getCurrentBitmap();
            refresh();
        } else if (id == R.id.cutout_menu_bg_custom) {
            PhotoSelectActivity.openActivity(fragment, 49, new PhotoSelectParams().setMaxCount(1).setSelectType(6));
        } else if (id == R.id.cutout_menu_done) {
            hide();
            activity.onBitmapChanged(compose());
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    private void refresh() {
        preview.setImageBitmap(compose());
    }

    /** The cut-out part over the background, which is scaled to cover it. */
    private Bitmap compose() {
        Bitmap result = Bitmap.createBitmap(cutout.getWidth(), cutout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            Matrix matrix = new Matrix();
            RectF src = new RectF(0, 0, background.getWidth(), background.getHeight());
            // The larger ratio makes the background cover the whole result and crop the overflow.
            // For example, a 400×200 background over a 100×100 cutout gives scale max(0.25, 0.5) =
            // 0.5, a 200×100 image, which is shifted by -50 horizontally and 0 vertically to
            // center it.
            float scale = Math.max(result.getWidth() / src.width(), result.getHeight() / src.height());
            matrix.setScale(scale, scale);
            matrix.postTranslate((result.getWidth() - src.width() * scale) / 2, (result.getHeight() - src.height() * scale) / 2);
            canvas.drawBitmap(background, matrix, null);
        }
        // The cutout is drawn last at the origin, so it lies on top and the result keeps the
        // cutout's size.
        canvas.drawBitmap(cutout, 0, 0, null);
        return result;
    }
}
