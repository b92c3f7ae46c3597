/*
 * Shows an image with rounded 8 dp corners and paints a small download badge near its bottom
 * corner. The badge's look follows an integer state. State 0 is a filled circle with a down arrow,
 * 1 is an empty loading ring, and 2 is a ring with a filled sector for progress. State 3 draws no
 * badge. The badge is painted at full view size and then shrunk to 16% around a point near the
 * bottom corner. On API 21 and above, an outline clip rounds the corners; below that, a path clip
 * does.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;

import java.util.Arrays;

import photo.camera.beauty.makeup.camera.R;

public class HomeDownloadView extends AppCompatImageView {

    /**
     * Selects which badge draw() paints; any value other than 0 through 3 still scales the canvas
     * but draws nothing.
     */
    private int state = 0;

    /**
     * Used as a fraction of a full turn, so 0.5 fills half the ring.
     */
    private float progress = 0f;

    private RectF circleRect;

    private Paint progressPaint;

    private Paint textPaint;

    private int progressColor;

    private int arrowColor = Color.WHITE;

    private Path path;

    /**
     * Set to width / 12 in onSizeChanged; for example, a 120 px wide view gets a 10 px stroke.
     */
    private float strokeWidth;

    public HomeDownloadView(Context context) {
        this(context, null);
    }

    public HomeDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
        this.progressColor = context.getResources().getColor(R.color.color_theme);

        circleRect = new RectF();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            final int radius = DensityUtils.dp2px(context, 8);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        } else {
            // The path is left null on API 21 and above, and draw() and onSizeChanged use that to
            // pick the clipping method.
            path = new Path();
        }
    }

    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);
        // The arrow spans 40% of the height, centered vertically. Its two head strokes go up and
        // out by half that length from the bottom point.
        float size = getHeight() * 0.4f;
        float startX = getWidth() / 2.0f;     //起始点X坐标
        float startY = (getHeight() - size) / 2.0f;     //起始点Y坐标
        float endY = (getHeight() + size) / 2.0f;     //结束点Y坐标
        canvas.drawLine(startX, startY, startX, endY, progressPaint);   //画竖线
        canvas.drawLine(startX, endY, startX - size / 2, endY - size / 2, progressPaint);   //画左斜线
        canvas.drawLine(startX, endY, startX + size / 2, endY - size / 2, progressPaint);   //画右斜线
    }

    private void drawLoading(Canvas canvas, float fillSpeed) {
        progressPaint.setColor(progressColor);
        // Alpha 178 of 255, about 70% opacity, for the progress sector.
        progressPaint.setAlpha(178);
        // Starts at 270 degrees, the 12 o'clock position, and sweeps clockwise by progress times
        // 360. With useCenter true it draws a filled pie slice.
        canvas.drawArc(circleRect, 270.0f, 360 * fillSpeed, true, progressPaint);
        // drawLoading leaves the paint in STROKE style, which is why draw() resets it to FILL
        // before each badge.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAlpha(255);
        // The ring radius is reduced by half the stroke so the stroke stays inside the view's
        // edge.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - strokeWidth / 2, progressPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null) {
            canvas.clipPath(path);
        }
        super.draw(canvas);
        if (3 != state) {
            canvas.save();
            float size = 0.16f;
            // The pivot is 5 dp in from the right edge, or from the left in right-to-left layouts,
            // on the bottom edge, so the shrunken badge sits in that corner.
            float x = ColorUtil.isRtl(getContext()) ? DensityUtils.dp2px(getContext(), 5) : (getWidth() - DensityUtils.dp2px(getContext(), 5));
            float y = getHeight();
            canvas.scale(size, size, x, y);
            progressPaint.setStyle(Paint.Style.FILL);
            if (state == 0) {
                progressPaint.setColor(progressColor);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, progressPaint);
                progressPaint.setColor(arrowColor);
                drawDefault(canvas);
            } else if (1 == state) {
                // With zero progress only the ring is drawn, because the sector's sweep is 0.
                drawLoading(canvas, 0);
            } else if (2 == state) {
                drawLoading(canvas, progress);
            }
            canvas.restore();
        }
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // circleRect is the largest centered square that fits inside the padding; for example, a
        // 120 by 100 view with no padding gives the square from (10, 0) to (110, 100).
        int size = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
        circleRect.set((width - size) / 2.0f, (height - size) / 2.0f, (width + size) / 2.0f, (height + size) / 2.0f);
        strokeWidth = width / 12f;
        if (null != path) {
            RectF rectF = new RectF(0, 0, width, height);
            final int radius = DensityUtils.dp2px(getContext(), 8);
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            path.addRoundRect(rectF, radii, Path.Direction.CW);
        }
    }

    public void setArrowColor(int color) {
        this.arrowColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setState(int state) {
        // Redraws only when the state actually changes.
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    public void setTextSize(int size) {
        // Converts the sp value to pixels with the current display metrics before setting it on
        // the text paint.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

}
