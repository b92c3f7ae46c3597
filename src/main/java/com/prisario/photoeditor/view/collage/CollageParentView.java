package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.utils.BlurUtils;

import gradient.GradientColorEntity;

/**
 * The frame of a multi-photo editor's picture: holds the picture view at the chosen aspect ratio, centred, and keeps
 * the background the picture view paints under its photos: a colour, a gradient, a repeated matte, a picture or a blurred photo.
 */
public class CollageParentView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float ratio = 1f;
    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    private int blurProgress = 50;

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width over height of the picture; the child is measured to the largest size of that ratio that fits. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childW = width, childH = Math.round(width / ratio);
        if (childH > height) {
            childH = height;
            childW = Math.round(height * ratio);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (getWidth() - child.getMeasuredWidth()) / 2, top = (getHeight() - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public Object getBgObject() {
        return bgObject;
    }

    public boolean isPickerColor() {
        return pickerColor && bgObject instanceof Integer;
    }

    public void setColorBg(int color, boolean fromPicker) {
        clearSources();
        pickerColor = fromPicker;
        bgObject = color;
        refresh();
    }

    public GradientColorEntity getGradientColorEntity() {
        return bgObject instanceof LinearGradient ? gradientColorEntity : null;
    }

    public void setGradientBg(GradientColorEntity entity) {
        clearSources();
        gradientColorEntity = entity;
        bgObject = new LinearGradient(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight()), entity.getColors(), null, Shader.TileMode.CLAMP);
        refresh();
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        if (tile == null) {
            return;
        }
        clearSources();
        shaderDrawableId = drawableId;
        bgObject = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        refresh();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The picture background once it is loaded. */
    public void setImageBg(Bitmap bitmap) {
        String path = imagePath;
        clearSources();
        imagePath = path;
        bgObject = bitmap;
        refresh();
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public void setBlurImagePath(String blurImagePath) {
        this.blurImagePath = blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /** A photo shown blurred behind the picture, by the current blur strength. */
    public void setBlurBg(Bitmap bitmap) {
        clearSources();
        blurSource = bitmap;
        bgObject = blur();
        refresh();
    }

    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
        if (blurSource != null) {
            bgObject = blur();
            refresh();
        }
    }

    private Bitmap blur() {
        return BlurUtils.blur(blurSource, Math.max(1, blurProgress / 4), 4);
    }

    private void clearSources() {
        pickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        blurSource = null;
        blurImagePath = null;
    }

    /** The picture views paint the background themselves, so a saved picture has it too. */
    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /** Paints the background into the picture view's canvas of the given size. */
    public void drawBackground(Canvas canvas, int width, int height) {
        paint.setShader(null);
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, width, height, paint);
        } else if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
