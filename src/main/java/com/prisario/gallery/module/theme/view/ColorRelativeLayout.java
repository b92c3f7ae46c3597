/*
 * Keeps a RelativeLayout's background in step with the current theme's background color. The color
 * is applied when the layout is built, each time it is attached, and on every theme change while
 * attached. It registers with the shared ThemeManager on attach and unregisters on detach, so a
 * detached layout gets no updates until it is attached again.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import skin.Theme;
import skin.ThemeChangeListener;
import skin.ThemeManager;

public class ColorRelativeLayout extends RelativeLayout implements ThemeChangeListener {

	public ColorRelativeLayout(Context context) {
		this(context, null);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
        // An image or shape background is tinted with a LightingColorFilter that multiplies by the
        // theme color and adds 1, which keeps its shape. A null or plain ColorDrawable background
        // is replaced by a solid color instead.
        if(getBackground() != null && !(getBackground() instanceof ColorDrawable)) {
			getBackground().setColorFilter(new LightingColorFilter(theme.getBackgroundColor(), 1));
		} else {
			setBackgroundColor(theme.getBackgroundColor());
		}
	}

}
