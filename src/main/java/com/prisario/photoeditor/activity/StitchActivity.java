/*
 * Joins the chosen photos into one picture. bindView copies the params' photo list, stitches it on
 * BackgroundExecutor, and hands the bitmap to the UI thread, which stores it in stitched and shows
 * it. Save draws stitched through an off-screen ImageView sized to the bitmap and passes that view
 * to savePicture. Until stitching finishes, or if it yields null, save does nothing.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.StitchParams;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import photo.camera.beauty.makeup.camera.R;

/** The stitch editor: the chosen photos joined top to bottom at one width into a single picture, shown and saved. */
public class StitchActivity extends MultiPhotoEditorActivity implements View.OnClickListener {
    /**
     * No photo is decoded or drawn wider than this.
     */
    private static final int MAX_WIDTH = 1080;
    private StitchParams params;
    private ImageView imageView;
    private Bitmap stitched;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stitch;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getEditorParams();
        // With nothing to stitch the screen closes, and the return skips binding the views.
        if (params == null || params.getPhotos() == null || params.getPhotos().isEmpty()) {
            finish();
            return;
        }
        imageView = findViewById(R.id.stitch_image);
        findViewById(R.id.stitch_back).setOnClickListener(this);
        findViewById(R.id.stitch_save).setOnClickListener(this);
        // The background task works on its own copy of the list.
        final List<Photo> photos = new ArrayList<>(params.getPhotos());
        BackgroundExecutor.getExecutor().execute(() -> {
            final Bitmap bitmap = stitch(photos);
            runOnUiThread(() -> {
                stitched = bitmap;
                imageView.setImageBitmap(bitmap);
            });
        });
    }

    /** Scales every readable photo to the narrowest width (at most 1080) and stacks them; null when none can be read. */
    static Bitmap stitch(List<Photo> photos) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = MAX_WIDTH;
        for (Photo photo : photos) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getData(), options);
            // The first decode reads only the size. The sample is width/1080 rounded down to a
            // power of two, and at least 1: a 4000-wide photo gives 3, then 2, so it decodes 2000
            // wide; an 800-wide one gives 0, then 1.
            options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, options.outWidth / MAX_WIDTH)));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getData(), options);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // The common width is the narrowest decoded width, capped at 1080: photos 2000 and
                // 720 wide give 720.
                width = Math.min(width, bitmap.getWidth());
            }
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each photo is scaled to the common width keeping its ratio, and the heights are
            // summed. A 2000×1500 photo at width 720 adds 540.
            height += Math.round(bitmap.getHeight() * width / (float) bitmap.getWidth());
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fills any pixels the drawn photos do not cover.
        canvas.drawColor(Color.WHITE);
        // Filtering smooths the scaling done by drawBitmap.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = Math.round(bitmap.getHeight() * width / (float) bitmap.getWidth());
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), paint);
            top += h;
            // Each source is recycled once drawn; only the result is kept.
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stitch_back) {
            onBackPressed();
        } else if (v.getId() == R.id.stitch_save && stitched != null) {
            ImageView picture = new ImageView(this);
            // FIT_XY, with an exact measure at the bitmap's size, draws it pixel for pixel, so
            // scale 1 saves it at full size.
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            picture.setImageBitmap(stitched);
            picture.measure(View.MeasureSpec.makeMeasureSpec(stitched.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(stitched.getHeight(), View.MeasureSpec.EXACTLY));
            picture.layout(0, 0, stitched.getWidth(), stitched.getHeight());
            savePicture(picture, 1f, params.getSavePath(), params.getSaveListener(), params.getGoHomeDelegate());
        }
    }
}
