/*
 * Stamps bitmaps along a freehand path instead of stroking it. setStampConfig decodes the listed
 * images and supplies spacing, order and rotation settings. startAt and extendTo build a smoothed
 * path as the other freehand brushes do. draw walks that path with PathMeasure and places one
 * scaled, centered bitmap per step. The stroke width sets both the stamp size and the base step.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StampBrush implements Brush {
    /**
     * Holds only the images that decoded, in the order their names appear in the config.
     */
    private List<Bitmap> bitmaps;
    private Path path = new Path();
    private PathMeasure pathMeasure = new PathMeasure();
    private Paint paint;
    private float stampSpacing = 100;
    private float lastX;
    private float lastY;
    private BitmapPenStyle stampConfig;
    private Context context;
    private Matrix matrix = new Matrix();

    public StampBrush(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stampSpacing);
        bitmaps = new ArrayList<>();
    }

    @Override
    public void addPoint(float x, float y) {
        extendTo(x, y);
    }

    @Override
    public void clear() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only setStampConfig fills the list, and it sets stampConfig first, so an empty list also
        // covers an unset config before stampConfig is read.
        if (path.isEmpty() || bitmaps.size() == 0) return;
        pathMeasure.setPath(path, false);
        final float pathLength = pathMeasure.getLength();
        if (pathLength <= 0) {
            return;
        }
        float[] pos = new float[2];
        float[] tan = new float[2];
        // The stamp position advances in whole pixels.
        int distance = 0;
        // A spacing below 1 adds nothing once cast to int, so each step advances at least one pixel.
        float spacing = stampSpacing * stampConfig.getSpacingScale();
        while (distance <= pathLength) {
            Bitmap bitmap;
            if (stampConfig.getDrawMode() == 0 || stampConfig.getDrawMode() == 1) {
                // Modes 0 and 1 cycle through the images by step index. Spacing 50 with three
                // images gives indices 0, 1, 2, 0 at distances 0, 50, 100, 150.
                bitmap = bitmaps.get((int) (distance / spacing) % bitmaps.size());
            } else if (stampConfig.getDrawMode() == 2) {
                // Mode 2 puts bitmap 0 at the start and bitmap 1 everywhere else, falling back to
                // bitmap 0 when only one bitmap decoded.
                bitmap = distance == 0 ? bitmaps.get(0) : bitmaps.get(Math.min(1, bitmaps.size() - 1));
            } else {
                // Other modes use bitmap 1 for the last stamp and bitmap 0 for the rest; they also
                // fall back to bitmap 0 when only one bitmap decoded.
                bitmap = distance + spacing > pathLength ? bitmaps.get(Math.min(1, bitmaps.size() - 1)) : bitmaps.get(0);
            }
            pathMeasure.getPosTan(distance, pos, tan);
            // x and y place the bitmap's top-left so its center lands on the path point. The
            // rotation and scale below both pivot on that point, which keeps the stamp centered.
            float x = pos[0] - bitmap.getWidth() / 2f;
            float y = pos[1] - bitmap.getHeight() / 2f;
            matrix.setTranslate(x, y);
            if (stampConfig.isRotate()) {
                // atan2 of the tangent gives the direction of travel, so the stamp turns with the
                // path. A tangent of (0, 1) gives 90 degrees.
                float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, pos[0],pos[1]);
            }
            // Every stamp ends up stampSpacing pixels wide, whatever its source size. A
            // 50-pixel-wide image at spacing 100 gets k = 2, and its height scales by the same
            // factor.
            float k = stampSpacing / bitmap.getWidth();
            matrix.postScale(k, k, pos[0], pos[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
            distance = (int) (distance + Math.max(spacing, 1f));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void extendTo(float x, float y) {
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void setStrokeWidth(float width) {
        this.stampSpacing = width;
        paint.setStrokeWidth(stampSpacing);
    }

    @Override
    public void startAt(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public BitmapPenStyle getStampConfig() {
        return stampConfig;
    }

    public void setStampConfig(BitmapPenStyle stampConfig) {
        this.stampConfig = stampConfig;
        bitmaps.clear();
        // Names are split on commas without trimming, so any spaces around a name become part of
        // its file name.
        String[] names = stampConfig.getImageNames().split(",");
        for (String name : names) {
            Bitmap bitmap = null;
            // Local files are read by path; otherwise the same folder and name are looked up in
            // the app's assets.
            if (stampConfig.isLocalFile()) {
                bitmap = BitmapFactory.decodeFile(stampConfig.getFolderPath() + File.separator + name);
            } else {
                InputStream is = null;
                try {
                    is = context.getAssets().open(stampConfig.getFolderPath() + File.separator + name);
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtil.closeQuietly(is);
                }
            }
            // Images that fail to open or decode are skipped, so the list can end up shorter than
            // the names or empty, in which case draw does nothing.
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
    }

}
