/*
 * Colors a text view with one theme color, chosen by an integer type read from its XML attributes.
 * The color is refreshed at construction, on attach, and on each theme change while attached.
 * onThemeChanged always stores the chosen color in mColor but applies it only while coloring is
 * enabled. The incoming theme is cast to GalleryTheme, so any other Theme type held by
 * ThemeManager throws ClassCastException here.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import photo.camera.beauty.makeup.camera.R;

import theme.GalleryTheme;
import skin.Theme;
import skin.ThemeChangeListener;
import skin.ThemeManager;
import v4.AttrStyleables;

public class ColorTextView extends AppCompatTextView implements ThemeChangeListener {

    /**
     * When false, theme changes still update mColor but leave the text color and the right-hand
     * drawable untouched.
     */
    boolean isColorEnabled = true;
    private final int mType;
    private int mColor;

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrStyleables.COLOR_TEXT_VIEW);
        // Index 0 of the styleable holds the type. If the attribute is absent it is 0, which falls
        // to the default branch and uses the primary color.
        mType = typedArray.getInt(0, 0);
        typedArray.recycle();
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeManager.getInstance().addListener(this);
        onThemeChanged(ThemeManager.getInstance().getTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        GalleryTheme galleryTheme = (GalleryTheme) theme;
        // For example, type 2 gives the accent color and type 3 the background color, while 0 or
        // any value outside 1 to 6 gives the primary color.
        switch (mType) {
            case 1:
                mColor = galleryTheme.getTextColor();
                break;
            case 2:
                mColor = galleryTheme.getAccentColor();
                break;
            case 3:
                mColor = galleryTheme.getBackgroundColor();
                break;
            case 4:
                mColor = galleryTheme.titleColor();
                break;
            case 5:
                mColor = galleryTheme.getTertiaryTextColor();
                break;
            case 6:
                mColor = galleryTheme.secondaryTextColor();
                break;
            default:
                mColor = galleryTheme.getPrimaryColor();
                break;
        }
        // mColor is set before this check so that setColorEnabled(true) can apply the latest
        // theme's color without waiting for another theme change.
        if (!isColorEnabled) return;
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of getCompoundDrawables is the right drawable. Only that drawable is tinted, and
        // it gets a fixed white or black secondary color chosen by isDarkTheme, not mColor.
        if (drawables != null && drawables[2] != null) {
            int colorId = galleryTheme.isDarkTheme() ? R.color.white_secondary : R.color.black_secondary;
            DrawableCompat.setTint(drawables[2], getResources().getColor(colorId));
        }
        setTextColor(mColor);
    }

    /**
     * Enabling applies the stored theme color at once. Disabling re-sets the view's current color
     * list, so the last applied color remains until something else changes it.
     */
    public void setColorEnabled(boolean isColorEnabled) {
        this.isColorEnabled = isColorEnabled;
        if (isColorEnabled) {
            setTextColor(mColor);
        } else {
            setTextColor(getTextColors());
        }

    }
}
