/*
 * Builds a bottom sheet dialog whose content view, size, background and navigation-bar style come
 * from overridable hooks. The constructor calls these hooks in a fixed order: it styles the
 * navigation bar, inflates getLayoutId(), applies getWidth() and getHeight(), paints
 * createBackground(), and passes the view to bindView() before it becomes the content view.
 * onStart then opens the sheet fully expanded.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lb.library.StatusBarUtil;

import res.StyleRes;

import com.lb.library.DrawableUtil;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    /**
     * Holds the constructor's context, so that context must be an AppCompatActivity or the cast
     * throws ClassCastException.
     */
    protected AppCompatActivity mActivity;

    public BaseBottomSheetDialog(Context context) {
        super(context, StyleRes.bottom_sheet_dialog_theme);
        // Assigned before any hook runs, because subclass hooks called below, such as getHeight,
        // may read mActivity while the subclass's own fields are still unset.
        this.mActivity = ((AppCompatActivity) context);
        setSystemUiFlags();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        view.setBackground(createBackground());
        bindView(view);
        setContentView(view);
    }

    protected abstract void bindView(View view);

    protected Drawable createBackground() {
        int radius = getBackgroundRadius();
        // Of the eight corner values, the first four take the radius and the last four are zero;
        // with the default radius of 0 every corner stays square.
        return DrawableUtil.createCornerDrawable(getBackgroundColor(),
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected abstract int getLayoutId();

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getBackgroundRadius() {
        return 0;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BottomSheetBehavior behavior = getBehavior();
        // Expanding on each start and skipping the collapsed state makes the sheet appear whole,
        // and a downward drag hides it instead of stopping half-open.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    protected void setSystemUiFlags() {
        StatusBarUtil.setNavigationBar(getWindow(), navigationColor(), isBlackNavigationIcon());
    }

    protected int navigationColor() {
        return Color.WHITE;
    }

    protected boolean isBlackNavigationIcon() {
        return true;
    }
}
