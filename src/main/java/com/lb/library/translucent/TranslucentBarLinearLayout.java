/*
 * A LinearLayout that routes window-inset callbacks to its own WindowInsetsHelper, where flags
 * decide whether status bar and navigation bar insets may turn into padding. The flags are read
 * from XML attributes when the view is built and can be changed later through setters.
 * computeSystemWindowInsets, fitSystemWindows and onApplyWindowInsets each pass insets to the
 * helper, along with whether the layout is right-to-left. The helper keeps the inset listeners in
 * place of the framework's single listener slot.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.StyleableAttributes;

public class TranslucentBarLinearLayout extends ConfigurationLinearLayout {

    /**
     * One helper per view, holding its padding flags and registered listeners.
     */
    private final WindowInsetsHelper mWindowInsetsHelper = new WindowInsetsHelper();

    public TranslucentBarLinearLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no attribute set, as when created in code, the helper defaults are kept.
        if (attrs != null) {
            TypedArray a;
            // defStyle is used as the default style attribute, and no default style resource is
            // given.
            a = context.obtainStyledAttributes(attrs, StyleableAttributes.TranslucentBarLinearLayout, defStyle, 0);
            // A missing attribute yields the helper's current value, so only flags set in XML
            // change.
            mWindowInsetsHelper.allowStatusBarPadding = a.getBoolean(StyleableAttributes.TranslucentBarLinearLayout_allowStatusBarPadding, mWindowInsetsHelper.allowStatusBarPadding);
            mWindowInsetsHelper.allowNavigationBarPadding = a.getBoolean(StyleableAttributes.TranslucentBarLinearLayout_allowNavigationBarPadding, mWindowInsetsHelper.allowNavigationBarPadding);
            mWindowInsetsHelper.allowNavigationBarPaddingLeft = a.getBoolean(StyleableAttributes.TranslucentBar_allowNavigationBarPaddingLeft, mWindowInsetsHelper.allowNavigationBarPaddingLeft);
            mWindowInsetsHelper.allowNavigationBarPaddingRight = a.getBoolean(StyleableAttributes.TranslucentBar_allowNavigationBarPaddingRight, mWindowInsetsHelper.allowNavigationBarPaddingRight);
            mWindowInsetsHelper.allowNavigationBarPaddingBottom = a.getBoolean(StyleableAttributes.TranslucentBar_allowNavigationBarPaddingBottom, mWindowInsetsHelper.allowNavigationBarPaddingBottom);
            // Recycling hands the TypedArray back to the pool, so it is not read after this.
            a.recycle();
        }
    }

    // Listeners are registered through addOnApplyWindowInsetsListener instead
    @Override
    public void setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
    }

    public void addOnApplyWindowInsetsListener(WindowInsetsListener l) {
        // The helper stores the listener and controls when it is invoked.
        mWindowInsetsHelper.addListener(l);
    }

    public void removeOnApplyWindowInsetsListener(WindowInsetsListener l) {
        mWindowInsetsHelper.removeListener(l);
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // The superclass writes outLocalInsets before the helper reads them.
        WindowInsets result = super.computeSystemWindowInsets(in, outLocalInsets);
        mWindowInsetsHelper.onFitSystemWindows(outLocalInsets, ViewUtil.isLayoutRtl(this));
        return result;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The helper gets the insets ahead of the superclass's handling.
        mWindowInsetsHelper.onFitSystemWindows(insets, ViewUtil.isLayoutRtl(this));
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets reach the helper before the superclass dispatches them.
        mWindowInsetsHelper.onApplyWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    public void setAllowStatusBarPadding(boolean allow) {
        // Only the flag changes here and no new insets are requested, so it takes effect at the
        // next inset pass.
        mWindowInsetsHelper.allowStatusBarPadding = allow;
    }

    public void setAllowNavigationBarPadding(boolean allow) {
        mWindowInsetsHelper.allowNavigationBarPadding = allow;
    }

    public void setAllowNavigationBarPaddingLeft(boolean allow) {
        mWindowInsetsHelper.allowNavigationBarPaddingLeft = allow;
    }

    public void setAllowNavigationBarPaddingRight(boolean allow) {
        mWindowInsetsHelper.allowNavigationBarPaddingRight = allow;
    }

    public void setAllowNavigationBarPaddingBottom(boolean allow) {
        mWindowInsetsHelper.allowNavigationBarPaddingBottom = allow;
    }
}
