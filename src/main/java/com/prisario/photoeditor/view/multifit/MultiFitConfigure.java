/*
 * Holds the shared style of the multi-fit pages and draws pages from it. Each background setter
 * calls clearSources first, so only one background kind is live at a time. imagePath and
 * blurImagePath are saved around that reset by their setters. bgObject is an Integer colour, a
 * GradientColorEntity, a tiled BitmapShader or a Bitmap, and render tells these apart with
 * instanceof. When sameBg is false, each page instead blurs its own photo. render then applies the
 * filters, paints the background, centres the scaled photo and draws a frame under it for the
 * border and shadow.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.prisario.photoeditor.utils.BlurUtils;

import app.filter.FilterGroup;
import gradient.GradientColorEntity;
import photo.filter.base.Filter;

/**
 * One fit style for every photo of the multi-fit editor: the background (colour, gradient, matte, picture, a blurred
 * photo shared by all, or each photo blurred behind itself), a border, a shadow and the photo's size; and it draws a
 * photo into a square page with that style.
 */
public class MultiFitConfigure {
    private final Context context;
    /**
     * Pages start on a plain white colour background.
     */
    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private boolean sameBg = true;
    private GradientColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    /**
     * Blur strength as a progress value; radius() turns it into the blur radius.
     */
    private int blurProgress = 50;
    private int borderColor = Color.WHITE;
    private int borderWidthRatio;
    private int shadowColor = Color.BLACK;
    private int shadowSize;
    private int shadowOpacity = 50;
    private float scale = 0.9f;
    private Filter filter;
    private Filter adjustFilter;
    private Filter glitchFilter;

    public MultiFitConfigure(Context context) {
        this.context = context;
    }

    public Object getBgObject() {
        return bgObject;
    }

    /** False when every photo is shown on its own blurred copy. */
    public boolean isSameBg() {
        return sameBg;
    }

    public void setNotSameBg() {
        // clearSources sets sameBg back to true, so it must run before the flag is turned off.
        clearSources();
        sameBg = false;
        bgObject = null;
    }

    public boolean isPickerColor() {
        // Requires both the flag and a colour background, so a picker colour that has been
        // replaced reads as false.
        return pickerColor && bgObject instanceof Integer;
    }

    public void setColorBg(int color, boolean fromPicker) {
        clearSources();
        pickerColor = fromPicker;
        bgObject = color;
    }

    public GradientColorEntity getGradientColorEntity() {
        // Returns the gradient only while it is the current background.
        return bgObject instanceof GradientColorEntity ? gradientColorEntity : null;
    }

    public void setGradientBg(GradientColorEntity entity) {
        clearSources();
        gradientColorEntity = entity;
        bgObject = entity;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public void setShaderBg(int drawableId) {
        // The tile is decoded first; if decoding gives null, the current background and all its
        // sources stay as they were.
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (tile != null) {
            clearSources();
            shaderDrawableId = drawableId;
            bgObject = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageBg(Bitmap bitmap) {
        // imagePath comes separately through setImagePath, so it is saved across clearSources,
        // which would null it.
        String path = imagePath;
        clearSources();
        imagePath = path;
        bgObject = bitmap;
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

    public void setBlurBg(Bitmap bitmap) {
        // blurImagePath is kept across clearSources the same way imagePath is in setImageBg.
        String path = blurImagePath;
        clearSources();
        blurImagePath = path;
        // The unblurred source is kept so setBlurProgress can blur it again at a new strength;
        // bgObject holds only the blurred result.
        blurSource = bitmap;
        bgObject = BlurUtils.blur(bitmap, radius(), 4);
    }

    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
        // Only a shared blurred background is rebuilt here. For per-photo blur, render reads the
        // new radius on each page.
        if (blurSource != null) {
            bgObject = BlurUtils.blur(blurSource, radius(), 4);
        }
    }

    private int radius() {
        // Progress 50 gives radius 12, and any progress below 8 gives 1, never 0.
        return Math.max(1, blurProgress / 4);
    }

    private void clearSources() {
        // Returns to a shared background with no picker flag and no saved sources; every
        // background setter calls this first.
        sameBg = true;
        pickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = null;
        blurSource = null;
        blurImagePath = null;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /** Border width from 0 to 100, where 100 is a tenth of the photo's shorter side. */
    public void setBorderWidthRatio(int borderWidthRatio) {
        this.borderWidthRatio = borderWidthRatio;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    /** The photo's side against the page, 0.2 to 1. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The catalogue filter of every page, or null for none. */
    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /** The photo, through its filter, adjust and glitch, drawn on a square page of the given side with the background, shadow, border and size. */
    public Bitmap render(Bitmap photo, int side) {
        // The blurred backdrop below is made from this filtered photo, not from the original.
        photo = FilterGroup.apply(photo, filter, adjustFilter, glitchFilter);
        Bitmap page = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With sameBg false, the background is this page's own photo blurred. A null bgObject or
        // an unknown type paints nothing, leaving the fresh ARGB_8888 page transparent.
        Object bg = sameBg ? bgObject : BlurUtils.blur(photo, radius(), 4);
        if (bg instanceof Integer) {
            canvas.drawColor((Integer) bg);
        } else if (bg instanceof GradientColorEntity) {
            // The gradient runs diagonally from the top-left corner to the bottom-right one.
            paint.setShader(new LinearGradient(0, 0, side, side, ((GradientColorEntity) bg).getColors(), null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, side, side, paint);
            paint.setShader(null);
        } else if (bg instanceof Shader) {
            paint.setShader((Shader) bg);
            canvas.drawRect(0, 0, side, side, paint);
            paint.setShader(null);
        } else if (bg instanceof Bitmap) {
            // A picture or blurred background is scaled by cover to fill the whole square.
            canvas.drawBitmap((Bitmap) bg, cover((Bitmap) bg, side), paint);
        }
        // The photo's longer side becomes scale × side. For example, a 2000×1000 photo on a 1000
        // px page at 0.9 gets fit 0.45, is drawn 900×450, and sits at left 50, top 275.
        float fit = side * scale / Math.max(photo.getWidth(), photo.getHeight());
        float w = photo.getWidth() * fit, h = photo.getHeight() * fit;
        RectF rect = new RectF((side - w) / 2f, (side - h) / 2f, (side + w) / 2f, (side + h) / 2f);
        // The border is borderWidthRatio thousandths of the shorter drawn side: 450 px high at
        // ratio 100 gives 45 px on every side.
        float border = Math.min(w, h) * borderWidthRatio / 1000f;
        RectF outer = new RectF(rect.left - border, rect.top - border, rect.right + border, rect.bottom + border);
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The frame rectangle lies under the photo, so only its border ring and its shadow show.
        framePaint.setColor(border > 0 ? borderColor : Color.TRANSPARENT);
        if (shadowSize > 0) {
            // With a shadow but no border, the frame is filled black. The photo covers that fill,
            // leaving only the cast shadow visible around it.
            framePaint.setColor(border > 0 ? borderColor : Color.BLACK);
            // Opacity 50 gives alpha 128 (127.5 rounded), which replaces the alpha of shadowColor.
            int alpha = Math.round(255 * shadowOpacity / 100f);
            // The shadow radius grows with the page: size 10 on a 1000 px page gives 11 px. The +1
            // keeps the radius above 0, since a radius of 0 removes the shadow layer.
            framePaint.setShadowLayer(side * shadowSize / 1000f + 1, 0, 0, (alpha << 24) | (shadowColor & 0xFFFFFF));
        }
        if (border > 0 || shadowSize > 0) {
            canvas.drawRect(outer, framePaint);
        }
        canvas.drawBitmap(photo, null, rect, paint);
        return page;
    }

    private static Matrix cover(Bitmap bitmap, int side) {
        // The larger ratio makes the picture cover the square, cropping the overflow. For example,
        // 800×400 on a side of 1000 gives 2.5, so the picture becomes 2000×1000 and is shifted 500
        // px left.
        float s = Math.max(side / (float) bitmap.getWidth(), side / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        matrix.postTranslate((side - bitmap.getWidth() * s) / 2f, (side - bitmap.getHeight() * s) / 2f);
        return matrix;
    }
}
