/*
 * Base for dialog fragments: keeps the host screen typed as T, drops the title bar, and on each
 * start replaces the window background and resizes the window. Subclasses supply the background
 * and may change the size rule.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lb.library.ScreenUtil;

/**
 * Base dialog fragment shown over a screen of type {@code T}: no title, a background of its own and
 * a centred window.
 */
public abstract class BDialog<T extends FragmentActivity> extends DialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // T is erased, so this cast checks only FragmentActivity; a host of another screen type is
        // not caught here.
        mActivity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment shown without a dialog has no window, and then nothing is changed.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            // The params are changed first; setAttributes is what makes the window apply them.
            resetWindowLayoutParams(lp);
            window.setAttributes(lp);
        }
    }

    protected abstract Drawable createBackgroundDrawable();

    /**
     * Centred, 85% of the screen's shorter side wide, as high as the content.
     */
    protected void resetWindowLayoutParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        // Example: a 1080 by 2340 screen gives min 1080, times 0.85 = 918 pixels wide, the same in
        // either orientation.
        lp.width = (int) (Math.min(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity)) * 0.85f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
