/*
 * Draws a round download button for one sticker. The button shows a filled disk with a down arrow
 * when no download has run, a ring that fills like a pie while loading, and nothing once done,
 * because it then hides itself. The state comes from StickerDownloads when an item is bound or the
 * view is attached. While attached, the view listens to every download and reacts only to events
 * whose key matches its item. A failed download returns it to the arrow, and a successful one
 * hides it.
 */
package com.prisario.camera.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prisario.face.entity.StickerItem;
import com.lb.library.ObjectUtil;

import downloader.DownloadListener;

import v4.AttrStyleables;

public class DownloadProgressView extends View implements DownloadListener {

    private int progressColor;
    /**
     * 0 shows the arrow, 1 an empty ring, 2 a ring filled by progress, and 3 hides the view;
     * onDraw draws nothing for any other value.
     */
    private int state = 0; // 状态

    /**
     * Fraction from 0 to 1; drawLoading multiplies it by 360 to get the sweep in degrees.
     */
    private float progress = 0;

    /**
     * Set in onSizeChanged to a twelfth of the width, so it stays 0 until the first layout.
     */
    private float strokeWidth;
    private Paint progressPaint;
    private Paint textPaint;

    private RectF circleRect;
    private int arrowColor = 0xffffffff;

    private StickerItem mStickerItem;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);

        // Index 1 is the progress color and index 0 the arrow color; the second arguments are the
        // defaults used when the attribute is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.DownloadProgressView);
        progressColor = ta.getColor(1, 0x66000000);
        arrowColor = ta.getColor(0, 0xffffffff);
        ta.recycle();
        circleRect = new RectF();
    }

    /**
     * The shaft is 40% of the view height and is centred vertically, and two 45° strokes run
     * up-left and up-right from its bottom point. For height 100 the shaft runs from y 30 to 70,
     * and the wings end at x ∓ 20, y 50.
     */
    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);

        float startX = getWidth() / 2f;
        float height = getHeight() * 0.4f;
        float bottomY = (getHeight() + height) / 2f;
        canvas.drawLine(startX, (getHeight() - height) / 2f, startX, bottomY, progressPaint);

        canvas.drawLine(startX, bottomY, startX - height / 2f, bottomY - height / 2f, progressPaint);
        canvas.drawLine(startX, bottomY, startX + height / 2f, bottomY - height / 2f, progressPaint);
    }

    private void drawLoading(Canvas canvas, float prog) {
        progressPaint.setColor(progressColor);
        // Sweeps clockwise from the top as a filled sector, so 0.25 fills the quarter from twelve
        // to three o'clock.
        canvas.drawArc(circleRect, 270, prog * 360, true, progressPaint);

        // The paint is left in STROKE style here, which is why onDraw resets it to FILL on every
        // pass.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // The radius is reduced by half the stroke, so the ring's outer edge touches the view's
        // edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f - strokeWidth / 2f), progressPaint);
    }

    // 绑定贴纸数据
    public void bindStickerItem(StickerItem stickerItem) {
        // An item is only rebound when it differs from the current one. A null item or one without
        // a thumbnail path hides the view through state 3.
        if (!ObjectUtil.isEqual(stickerItem, mStickerItem)) {
            mStickerItem = stickerItem;
            if (mStickerItem != null && !TextUtils.isEmpty(stickerItem.getThumbnailPath())) {
                setState(StickerDownloads.getDownloadState(stickerItem));
            } else {
                setState(3);
            }
            return;
        }
        // Rebinding the same non-null item keeps the current state; only when both are null does
        // the view fall through to state 3.
        if (mStickerItem != null) {
            return;
        }
        setState(3);
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, so the state is read again
        // to catch events missed while it was detached.
        StickerDownloads.addListener(this);
        // 重新获取下载状态
        if(mStickerItem != null){
            setState(TextUtils.isEmpty(mStickerItem.getThumbnailPath()) ? 3 : StickerDownloads.getDownloadState(mStickerItem));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StickerDownloads.removeListener(this);
    }

    @Override
    public void onDownloadEnd(String key, int errCode) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            // Any nonzero errCode shows the arrow again, and only 0 hides the view.
            if (errCode == 2 || errCode != 0) {
                // 下载未成功时设置为未开始
                setState(0);
            } else {
                // 下载成功
                setState(3);
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long complete, long total) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            // State 2 is also set here, so the ring appears even if the start event was missed;
            // for example, 300 of 1200 gives progress 0.25.
            setState(2);
            setProgress(complete / ((float) total));
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            setState(2);
            setProgress(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (3 == state) {
            return;
        }
        // Reset every pass, because drawLoading leaves the paint in STROKE style.
        progressPaint.setStyle(Paint.Style.FILL);
        if (state == 0) {
            progressPaint.setColor(progressColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, progressPaint);

            progressPaint.setColor(arrowColor);
            drawDefault(canvas);
        } else {
            float prog = 0;
            if (1 == state) {
                prog = 0;
            } else if (2 == state) {
                prog = progress;
            } else {
                return;
            }
            drawLoading(canvas, prog);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // circleRect becomes the largest centred square inside the padding. With w 120, h 100 and
        // 10 px padding on every side, size is 80 and the rect is (20, 10, 100, 90). strokeWidth
        // uses the full width instead, giving 10.
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        circleRect.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
        strokeWidth = w / 12f;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setState(int state) {
        // Nothing happens when the state is unchanged. State 3 sets the view to GONE, and every
        // other state makes it VISIBLE.
        if (this.state != state) {
            this.state = state;
            // 默认显示, 已完成时隐藏
            setVisibility(3 == state ? GONE : VISIBLE);
            invalidate();
        }
    }

    public void setTextSize(int textSize) {
        // Converts the value from sp to pixels with the current display metrics.
        textPaint.setTextSize(TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        invalidate();
    }
}
