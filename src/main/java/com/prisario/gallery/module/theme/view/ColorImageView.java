/*
 * Tints a check icon with the theme's accent color while it is selected, and shows an optional
 * background view only while selected. It redraws on changes to selection, the enable flag and the
 * theme. It reads the accent at construction and listens to ThemeManager only while attached,
 * catching up with the current theme on attach.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import theme.GalleryTheme;
import skin.Theme;
import skin.ThemeChangeListener;
import skin.ThemeManager;

/** Check icon tinted with the theme's accent color while selected; an optional background view shows only when selected. */
public class ColorImageView extends AppCompatImageView implements ThemeChangeListener {

    private boolean isColorEnabled = true;
    private int mColor;
    private View mBackgroundView;

    public ColorImageView(Context context) {
        this(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast assumes that ThemeManager's theme is a GalleryTheme.
        mColor = ((GalleryTheme) ThemeManager.getInstance().getTheme()).getAccentColor();
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
        // Re-reads the theme because changes made while the view was detached were not heard.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        mColor = ((GalleryTheme) theme).getAccentColor();
        refresh();
    }

    public void setBackgroundView(View view) {
        mBackgroundView = view;
        refresh();
    }

    public void setColorEnabled(boolean enabled) {
        isColorEnabled = enabled;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        // The tint needs both the color enabled and the view selected; a null tint list clears it
        // and leaves the icon's own colors.
        boolean tint = isColorEnabled && isSelected();
        ImageViewCompat.setImageTintList(this, tint ? ColorStateList.valueOf(mColor) : null);
        if (mBackgroundView != null) {
            // Visibility follows selection alone; isColorEnabled does not affect it.
            mBackgroundView.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}
