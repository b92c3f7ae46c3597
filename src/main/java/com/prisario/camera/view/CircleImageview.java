/*
 * Shows its image as a circle with a thin translucent outline. The image is drawn into an
 * offscreen layer, and then everything outside a circle is erased. The circle path is rebuilt
 * whenever the size changes, and draw uses it afterward. Its radius comes from the width only,
 * less both horizontal paddings.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageview extends AppCompatImageView {

    private Paint paint;

    private Path path;

    private Paint circlePaint;

    public CircleImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // DST_OUT removes the layer's pixels wherever this paint draws, so the path below acts as
        // an eraser.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
        // Even-odd fill over a circle inside a full rectangle fills only the area between them,
        // which is the part outside the circle.
        path.setFillType(Path.FillType.EVEN_ODD);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 20%-alpha black stroke 2 px wide forms the outline ring.
        circlePaint.setColor(0x33000000);
        circlePaint.setStrokeWidth(2);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer keeps the erase confined to this view's own pixels instead of
        // punching through whatever lies beneath.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(saveCount);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        // The ring is drawn after the layer is restored so it is not erased; its radius is 1 px
        // smaller than the clip circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 1 - left - right, circlePaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        path.reset();
        // For example, a 100-wide view with 5 px left and right padding gives a circle of radius
        // 40 centered at the middle.
        path.addCircle(width / 2.0f, height / 2.0f, width / 2.0f - left - right, Path.Direction.CCW);
        path.addRect(0, 0, width, height, Path.Direction.CCW);
    }
}
