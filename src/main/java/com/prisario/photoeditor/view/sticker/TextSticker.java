/*
 * Holds one text on the sticker view and draws it around a stored centre. updateLayout reformats
 * the text and builds a StaticLayout as wide as its widest line. draw paints the bubble and the
 * rounded background, then a stroke pass for the border and a fill pass for the text colour. All
 * styling lives in one Style, and getStyle and setStyle exchange copies so undo snapshots stay
 * apart from later edits. Only the typeface setters and setTextConfig call refresh themselves.
 * After changing format or alignment, callers must call refresh or updateLayout.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.entity.TextConfig;

import java.util.Locale;

import color.ColorEntity;

/**
 * A text on the sticker view: its text, centre and style (colours with their strength, bubble,
 * format, alignment, bold/italic/underline/strike). Style changes are snapshotted for undo.
 */
public class TextSticker {
    /**
     * Marks a colour as absent. Colours are tested against it with equals and skipped when
     * drawing.
     */
    private static final ColorEntity NONE = new ColorEntity(0, 0);
    private final Context context;
    private final float density;
    /**
     * One paint serves the layout and every draw pass. draw changes its style, colour, shadow and
     * shader in turn, so what one pass leaves set carries into the next.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private float centerX, centerY;
    private Style style = new Style();
    private StaticLayout layout;

    /** Everything undo restores. */
    public static class Style implements Cloneable {
        /**
         * Text starts white, and every other colour starts as NONE, so only the text is drawn
         * until another colour is chosen.
         */
        ColorEntity textColor = new ColorEntity(0, Color.WHITE), bgColor = NONE, borderColor = NONE, shadowColor = NONE;
        /**
         * Strengths are percentages. Text and background strengths scale alpha; border and shadow
         * strengths are divided by ten to give dp, so 50 means 5dp.
         */
        int textColorProgress = 100, bgColorProgress = 100, borderProgress = 50, shadowProgress = 50;
        int bubbleRes, textFormat;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        boolean underline, strikeThru, bold, italic;
        TextConfig textConfig;

        /**
         * Object.clone is shallow, so the ColorEntity and TextConfig references are shared. This
         * holds up because the setters here replace those references rather than change them.
         */
        Style copy() {
            try {
                return (Style) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public TextSticker(Context context, String text, float centerX, float centerY) {
        this.context = context;
        this.text = text;
        this.centerX = centerX;
        this.centerY = centerY;
        density = context.getResources().getDisplayMetrics().density;
        // The size must be set before refresh measures the text.
        paint.setTextSize(28 * density);
        refresh();
    }

    /**
     * Returns a copy, so a stored snapshot does not follow later edits.
     */
    public Style getStyle() {
        return style.copy();
    }

    /**
     * Copies the snapshot, so the same undo entry can be restored more than once, then rebuilds
     * the paint and layout.
     */
    public void setStyle(Style style) {
        this.style = style.copy();
        refresh();
    }

    public ColorEntity getTextColor() { return style.textColor; }
    /**
     * The colour and strength setters don't lay the text out again; draw reads their values.
     */
    public TextSticker setTextColor(ColorEntity c) { style.textColor = c; return this; }
    public boolean hasTextColor() { return !NONE.equals(style.textColor); }
    public int getTextColorProgress() { return style.textColorProgress; }
    public void setTextColorProgress(int p) { style.textColorProgress = p; }
    public ColorEntity getBgColor() { return style.bgColor; }
    public void setBgColor(ColorEntity c) { style.bgColor = c; }
    public int getBgColorProgress() { return style.bgColorProgress; }
    public void setBgColorProgress(int p) { style.bgColorProgress = p; }
    public ColorEntity getBorderColor() { return style.borderColor; }
    public void setBorderColor(ColorEntity c) { style.borderColor = c; }
    public int getBorderProgress() { return style.borderProgress; }
    public void setBorderProgress(int p) { style.borderProgress = p; }
    public ColorEntity getShadowColor() { return style.shadowColor; }
    public void setShadowColor(ColorEntity c) { style.shadowColor = c; }
    public int getShadowProgress() { return style.shadowProgress; }
    public void setShadowProgress(int p) { style.shadowProgress = p; }
    public int getBubbleRes() { return style.bubbleRes; }
    public TextSticker setBubbleRes(int res) { style.bubbleRes = res; return this; }
    /** 0 as typed, 1 upper case, 2 lower case, 3 capitalised words. */
    public int getTextFormat() { return style.textFormat; }
    /**
     * Does not lay out again, so call updateLayout or refresh for the new format to show.
     */
    public TextSticker setTextFormat(int format) { style.textFormat = format; return this; }
    public Layout.Alignment getAlignment() { return style.alignment; }
    /**
     * Also needs updateLayout or refresh before the new alignment shows.
     */
    public TextSticker setAlignment(Layout.Alignment a) { style.alignment = a; return this; }
    public boolean isUnderline() { return style.underline; }
    public void setUnderline(boolean b) { style.underline = b; refresh(); }
    public boolean isStrikeThru() { return style.strikeThru; }
    public void setStrikeThru(boolean b) { style.strikeThru = b; refresh(); }
    public boolean isBold() { return style.bold; }
    public void setBold(boolean b) { style.bold = b; refresh(); }
    public boolean isItalic() { return style.italic; }
    public void setItalic(boolean b) { style.italic = b; refresh(); }
    public TextConfig getTextConfig() { return style.textConfig; }

    /** Applies a preset's colours at full strength. */
    public void setTextConfig(TextConfig config) {
        style.textConfig = config;
        // Preset colours become plain colours of type 0, and a 0 border or shadow becomes NONE.
        // The background and the border and shadow strengths are left as they are; only the text
        // strength is reset.
        style.textColor = new ColorEntity(0, config.getTextColor());
        style.borderColor = config.getBorderColor() == 0 ? NONE : new ColorEntity(0, config.getBorderColor());
        style.shadowColor = config.getShadowColor() == 0 ? NONE : new ColorEntity(0, config.getShadowColor());
        style.textColorProgress = 100;
        refresh();
    }

    /** Applies the style to the paint, then lays the text out again. */
    public void refresh() {
        // The flags combine, so bold and italic together give BOLD_ITALIC (1 | 2 = 3).
        int typeface = (style.bold ? Typeface.BOLD : 0) | (style.italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.defaultFromStyle(typeface));
        paint.setUnderlineText(style.underline);
        paint.setStrikeThruText(style.strikeThru);
        // Bold text measures wider, so the layout has to follow the paint set above.
        updateLayout();
    }

    /** Lays the text out for its format and alignment. */
    public void updateLayout() {
        String shown = text;
        if (style.textFormat == 1) {
            shown = text.toUpperCase(Locale.getDefault());
        } else if (style.textFormat == 2) {
            shown = text.toLowerCase(Locale.getDefault());
        } else if (style.textFormat == 3) {
            // Works on the lowercased text and raises the first character and each one after
            // whitespace, so "hELLO wORLD" becomes "Hello World".
            StringBuilder sb = new StringBuilder(text.toLowerCase(Locale.getDefault()));
            for (int i = 0; i < sb.length(); i++) {
                if (i == 0 || Character.isWhitespace(sb.charAt(i - 1))) {
                    sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
                }
            }
            shown = sb.toString();
        }
        // Each line is measured on its own and the widest sets the layout width, so no line wraps;
        // alignment then places the shorter lines within that width.
        int width = 0;
        for (String line : shown.split("\n")) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        // The width is kept at least 1, so an empty text, which measures 0, still gets a layout.
        layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, Math.max(width, 1))
                .setAlignment(style.alignment).build();
    }

    /** The area the sticker covers, padding and bubble included. */
    public RectF getBounds() {
        // The bounds are half the layout size plus 8dp each way; at density 2, a 100x40px layout
        // gives a 132x72 box around the centre.
        float pad = 8 * density, w = layout.getWidth() / 2f + pad, h = layout.getHeight() / 2f + pad;
        return new RectF(centerX - w, centerY - h, centerX + w, centerY + h);
    }

    /**
     * Only the centre moves; the layout is kept.
     */
    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    /**
     * Scales the colour's own alpha by the percentage: alpha 255 at 40 gives 255*40/100 = 102 with
     * integer division.
     */
    private static int withStrength(ColorEntity color, int progress) {
        return Color.argb(Color.alpha(color.getColor()) * progress / 100, Color.red(color.getColor()),
                Color.green(color.getColor()), Color.blue(color.getColor()));
    }

    public void draw(Canvas canvas) {
        RectF bounds = getBounds();
        // The bubble is loaded from resources on every draw and stretched over the padded bounds.
        if (style.bubbleRes != 0) {
            Drawable bubble = ContextCompat.getDrawable(context, style.bubbleRes);
            if (bubble != null) {
                bubble.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                bubble.draw(canvas);
            }
        }
        // The background is drawn under the text with 6dp corners, and only when its strength is
        // above 0.
        if (!NONE.equals(style.bgColor) && style.bgColorProgress > 0) {
            bgPaint.setColor(withStrength(style.bgColor, style.bgColorProgress));
            canvas.drawRoundRect(bounds, 6 * density, 6 * density, bgPaint);
        }
        canvas.save();
        // Puts the origin at the layout's top-left, so the layout is centred on the centre point.
        canvas.translate(centerX - layout.getWidth() / 2f, centerY - layout.getHeight() / 2f);
        if (!NONE.equals(style.shadowColor) && style.shadowProgress > 0) {
            // The shadow radius is strength/10 dp with no offset, so 50 gives a 5dp glow in the
            // plain shadow colour.
            paint.setShadowLayer(style.shadowProgress / 10f * density, 0, 0, style.shadowColor.getColor());
        } else {
            paint.clearShadowLayer();
        }
        // The border pass strokes the same layout, strength/10 dp wide, before the fill is drawn
        // over it.
        if (!NONE.equals(style.borderColor) && style.borderProgress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.borderProgress / 10f * density);
            paint.setColor(style.borderColor.getColor());
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
            // Clearing the shadow here means that with a border only the outline casts it; with no
            // border the fill keeps the shadow.
            paint.clearShadowLayer();
        }
        if (hasTextColor()) {
            paint.setColor(withStrength(style.textColor, style.textColorProgress));
            // Type 0 is a plain colour. Any other type is drawn as a horizontal gradient of
            // getColors across the layout width.
            if (style.textColor.getType() != 0) {
                // a gradient runs across the text, at the text colour's strength
                paint.setShader(new LinearGradient(0, 0, layout.getWidth(), 0, style.textColor.getColors(), null, Shader.TileMode.CLAMP));
                // The paint alpha still scales the shader, so the strength alone sets it: 60 gives
                // 255*60/100 = 153.
                paint.setAlpha(255 * style.textColorProgress / 100);
            }
            layout.draw(canvas);
            // Cleared so that the next draw's border pass strokes in a plain colour.
            paint.setShader(null);
        }
        canvas.restore();
    }
}
