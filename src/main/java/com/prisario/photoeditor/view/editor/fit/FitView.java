/*
 * One render routine draws the background, then the photo, shadow and border, clipped to a frame
 * rectangle. Screen drawing, createSaveBitmap and colour sampling all go through it and differ
 * only in the frame they pass, so the layout matches across all three. bgObject holds whichever
 * background was set last. The blurred background is computed on first draw and cached until its
 * source or progress changes.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.utils.BlurUtils;

import gradient.GradientColorEntity;

/**
 * The fit tool's canvas: a frame of the chosen ratio with a background (colour, gradient, tiled
 * matte, blurred picture) and the photo centred in it at a scale, with an optional shadow. Two
 * fingers zoom the photo; with the colour picker on, a touch takes the background colour from the
 * frame.
 */
public class FitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private float ratioWidth = 1, ratioHeight = 1, scale = 0.9f;
    /**
     * The runtime type picks the branch in render: Integer colour, GradientColorEntity,
     * BitmapShader, BitmapDrawable for an image, or a plain Bitmap used as the blur source.
     */
    private Object bgObject = Color.WHITE;
    /**
     * pickerColor marks a colour that came from the picker. colorPickerEnabled sends touches to
     * sampling instead of zoom.
     */
    private boolean pickerColor, colorPickerEnabled;
    private int shaderDrawableId, blurProgress, borderType, borderColor = Color.WHITE, borderWidth, shadowColor = Color.BLACK, shadowSize, shadowOpacity = 50;
    private String blurImagePath, imagePath;
    /**
     * Cache of the blurred bgObject; null makes render blur again.
     */
    private Bitmap blurred;
    private float lastDistance;
    private OnZoomListener onZoomListener;

    public interface OnZoomListener {
        void onZoom(float scale);
    }

    public FitView(Context context) {
        this(context, null);
    }

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software rendering so the shadow drawn with setShadowLayer under the photo is shown.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** The photo to fit; refresh redraws at once. */
    public void setOriginalBitmap(Bitmap bitmap, boolean refresh) {
        photo = bitmap;
        if (refresh) {
            invalidate();
        }
    }

    public void setRatio(float width, float height) {
        ratioWidth = width;
        ratioHeight = height;
        invalidate();
    }

    public void setColorBg(int color, boolean fromPicker) {
        bgObject = color;
        pickerColor = fromPicker;
        invalidate();
    }

    public boolean isPickerColor() {
        // Becomes false once a gradient, shader or picture replaces the colour, even though
        // pickerColor keeps its value.
        return pickerColor && bgObject instanceof Integer;
    }

    public void setGradientBg(GradientColorEntity entity) {
        bgObject = entity;
        invalidate();
    }

    public GradientColorEntity getGradientColorEntity() {
        return bgObject instanceof GradientColorEntity ? (GradientColorEntity) bgObject : null;
    }

    /** A tiled picture from a drawable resource. */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        // A failed decode keeps the previous background and id.
        if (tile == null) {
            return;
        }
        // Not reset when another background replaces the shader, so it can name a shader that is
        // no longer shown.
        shaderDrawableId = drawableId;
        bgObject = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    /** A picture shown blurred behind the photo, by the blur progress. */
    public void setBlurBg(Bitmap bitmap) {
        bgObject = bitmap;
        blurred = null;
        invalidate();
    }

    public void setBlurProgress(int progress) {
        blurProgress = progress;
        blurred = null;
        invalidate();
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public void setBlurImagePath(String path) {
        // Only stored for callers to read back; render never uses it, and the same holds for
        // imagePath.
        blurImagePath = path;
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    /** A picture filling the frame behind the photo (centre-cropped). */
    public void setImageBg(Bitmap bitmap) {
        bgObject = new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** Colour, gradient entity, shader or blur source, whichever the background is now. */
    public Object getBgObject() {
        return bgObject;
    }

    public void setBorderType(int borderType) {
        // Unlike the other setters, this does not redraw. Only type 1 draws a border.
        this.borderType = borderType;
    }

    public int getBorderType() {
        return borderType;
    }

    /** The colour border (border type 1) drawn around the photo. */
    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /** Border width in thousandths of the frame width. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** Shadow blur 0..100. */
    public void setShadowSize(int size) {
        shadowSize = size;
        invalidate();
    }

    /** Shadow opacity 0..100. */
    public void setShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        invalidate();
    }

    /** The photo's size as a share of the frame, 0..1. */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getCurrentScale() {
        return scale;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        onZoomListener = listener;
    }

    public void setColorPickerEnabled(boolean enabled) {
        colorPickerEnabled = enabled;
    }

    /** The frame in view pixels. */
    private RectF frame(int width, int height) {
        // s is the largest scale at which the ratio fits. Example: ratio 16:9 in a 1000x800 view
        // gives s = min(62.5, 88.9) = 62.5, a 1000x562.5 frame starting at top 118.75.
        float s = Math.min(width / ratioWidth, height / ratioHeight);
        float w = ratioWidth * s, h = ratioHeight * s;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    private void render(Canvas canvas, RectF frame) {
        canvas.save();
        // The clip keeps the centre-cropped backgrounds, the shadow and the border inside the
        // frame.
        canvas.clipRect(frame);
        paint.setShader(null);
        // paint is shared by every branch and by the photo, so anything left from the previous
        // call is cleared first.
        paint.clearShadowLayer();
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof GradientColorEntity) {
            int[] colors = ((GradientColorEntity) bgObject).getColors();
            // One colour draws flat and no colours draw white. Two or more run diagonally from the
            // frame's top-left to its bottom-right.
            paint.setShader(colors.length > 1 ? new LinearGradient(frame.left, frame.top, frame.right, frame.bottom, colors, null, Shader.TileMode.CLAMP) : null);
            paint.setColor(colors.length > 0 ? colors[0] : Color.WHITE);
            canvas.drawRect(frame, paint);
        } else if (bgObject instanceof Shader) {
            // The tiles are anchored at the canvas origin, not at the frame corner.
            paint.setShader((Shader) bgObject);
            canvas.drawRect(frame, paint);
        } else if (bgObject instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) bgObject).getBitmap();
            // Centre crop: the larger of the two scales covers the frame. Example: a 1000x500
            // image in an 800x800 frame uses 1.6, giving 1600x800, and the clip trims the sides.
            float s = Math.max(frame.width() / image.getWidth(), frame.height() / image.getHeight());
            float w = image.getWidth() * s, h = image.getHeight() * s;
            canvas.drawBitmap(image, null, new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2), paint);
        } else if (bgObject instanceof Bitmap) {
            if (blurred == null) {
                // The second argument is 1 + blurProgress / 5 with integer division: progress 0
                // gives 1, 24 gives 5 and 100 gives 21.
                blurred = BlurUtils.blur((Bitmap) bgObject, 1 + blurProgress / 5, 4);
            }
            float s = Math.max(frame.width() / blurred.getWidth(), frame.height() / blurred.getHeight());
            float w = blurred.getWidth() * s, h = blurred.getHeight() * s;
            canvas.drawBitmap(blurred, null, new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2), paint);
        }
        // Cleared so the photo is not drawn through the background's shader.
        paint.setShader(null);
        if (photo != null) {
            // Fit inside first, then apply the user scale. Example: a 2000x1000 photo in an
            // 800x800 frame at 0.9 gets min(0.4, 0.8) * 0.9 = 0.36 and draws 720x360 in the
            // middle.
            float s = Math.min(frame.width() / photo.getWidth(), frame.height() / photo.getHeight()) * scale;
            float w = photo.getWidth() * s, h = photo.getHeight() * s;
            RectF dst = new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2);
            if (shadowSize > 0) {
                Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Opacity 0..100 becomes alpha by integer math, so 50 gives 127.
                shadow.setColor(Color.argb(shadowOpacity * 255 / 100, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
                // Blur is measured in thousandths of the frame width, with a minimum of 1:
                // shadowSize 100 in an 800 px frame gives 80. The rectangle itself lies under the
                // photo, so mostly its blurred edge shows.
                shadow.setShadowLayer(Math.max(1, frame.width() * shadowSize / 1000f), 0, 0, shadow.getColor());
                canvas.drawRect(dst, shadow);
            }
            canvas.drawBitmap(photo, null, dst, paint);
            if (borderType == 1 && borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(borderColor);
                // The stroke is centred on the photo's edge, so half of it lies over the photo.
                // Example: width 10 in an 800 px frame gives an 8 px stroke.
                border.setStrokeWidth(frame.width() * borderWidth / 1000f);
                canvas.drawRect(dst, border);
            }
        }
        canvas.restore();
    }

    /** The frame with background and photo, as wide or tall as the photo. */
    public Bitmap createSaveBitmap() {
        // The photo's longer side, or 1080 without a photo, becomes the output's longer side.
        // Example: a 3000x2000 photo saves as 2400x3000 at ratio 4:5 and as 3000x1688 at 16:9.
        int longSide = photo == null ? 1080 : Math.max(photo.getWidth(), photo.getHeight());
        int width = Math.round(ratioWidth >= ratioHeight ? longSide : longSide * ratioWidth / ratioHeight);
        int height = Math.round(ratioWidth >= ratioHeight ? longSide * ratioHeight / ratioWidth : longSide);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        render(new Canvas(result), new RectF(0, 0, width, height));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        render(canvas, frame(getWidth(), getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorPickerEnabled) {
            // Every touch event renders the view off screen and samples the pixel under the
            // finger, so dragging keeps updating the colour. Points outside the frame read pixels
            // never drawn, which are fully transparent.
            Bitmap shot = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            render(new Canvas(shot), frame(getWidth(), getHeight()));
            Rect bounds = new Rect(0, 0, shot.getWidth(), shot.getHeight());
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                setColorBg(shot.getPixel((int) event.getX(), (int) event.getY()), true);
            }
            return true;
        }
        if (event.getPointerCount() == 2) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0) {
                // The scale is clamped to 0.1..1 of the fitted size. lastDistance becomes 0 after
                // a finger lifts, so the next gesture does not reuse an old distance.
                setScale(Math.max(0.1f, Math.min(1f, scale * distance / lastDistance)));
                if (onZoomListener != null) {
                    onZoomListener.onZoom(scale);
                }
            }
            lastDistance = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : distance;
            return true;
        }
        return true;
    }
}
