/*
 * A download button whose text and fill follow its state. setState switches between the two
 * labels; setProgress moves the button into the progress state and on to the done state at 100.
 * onDraw paints the fill behind the text only while downloading.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import photo.camera.beauty.makeup.camera.R;

/**
 * A download button: state 0 offers the download, 1 fills with the progress, 2 (done) offers to use the resource.
 */
public class ButtonProgressView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private float progress;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setColor(0x4000A0FF);
        // Starting at state 0 gives a new button the download label instead of empty text.
        setState(0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 2, including 1, resets the fill to 0 and shows the download label.
        progress = state == 2 ? 100 : 0;
        setText(state == 2 ? R.string.shop_use : R.string.shop_download);
        invalidate();
    }

    /** Shows a running download; 100 or more ends it in state 2. */
    public void setProgress(float progress) {
        if (progress >= 100) {
            setState(2);
            return;
        }
        this.state = 1;
        // Negative values clamp to 0. The label drops the fraction, so 42.7 shows as "42%" while
        // the fill still uses 42.7.
        this.progress = Math.max(0, progress);
        setText((int) this.progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            // For example, a 300 px wide button at progress 42.7 fills from 0 to 128.1 px.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        // Drawn after the fill, so the label sits on top of it.
        super.onDraw(canvas);
    }
}
