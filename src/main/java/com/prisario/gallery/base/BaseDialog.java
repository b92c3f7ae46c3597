/*
 * Sets up the window for the app's AlertDialog-based dialogs before showing the subclass content
 * view. Background, gravity, dim, animation, width and soft-input mode all come from overridable
 * hooks read in onCreate. When the content's root_layout is a configuration-aware layout, each
 * configuration change resets the window width, so the dialog keeps a width tied to the shorter
 * screen side.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.dialog.DialogThemeResources;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.ScreenUtil;

import photo.camera.beauty.makeup.camera.R;

import skin.ThemeManager;

public abstract class BaseDialog extends AlertDialog {
    protected View mContentView;

    protected BaseDialog(Context context) {
        super(context);
        // Kept for the screen-size lookups in the configuration listener.
        this.mContext = context;
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }


    @Override
    public void dismiss() {
        // Exceptions from dismissing are printed and swallowed rather than thrown to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isBottom() {
        return false;
    }

    protected boolean isMatchWidth() {
        return false;
    }

    protected int getWindowAnimations() {
        return isBottom() ? R.style.dialog_bottom_anim_style : R.style.libfile_dialog_anim_scale_style;
    }

    protected float getDimAmount() {
        return 0.2f;
    }

    protected abstract View getContentView();

    private boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected boolean isShowSoftInput() {
        return false;
    }

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Full-width dialogs get a plain white background; others use the current theme's
            // dialog background.
            dialogWindow.setBackgroundDrawable(isMatchWidth()
                    ? new ColorDrawable(Color.WHITE)
                    : ThemeManager.getInstance().getTheme().getDialogBackground());
            // 处理显示
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = isBottom() ? Gravity.BOTTOM : DialogThemeResources.DefaultSpan;
            lp.dimAmount = getDimAmount(); // 设置背景透明度
            lp.windowAnimations = getWindowAnimations();
            if (isMatchWidth()) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            if (isShowSoftInput()) {
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            }
            dialogWindow.setAttributes(lp);
            // Clearing this flag lets text fields in the dialog take soft keyboard input.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // The private hook always returns true, so subclasses cannot make these dialogs
        // non-cancelable through it.
        setCancelable(isCanceledOnTouchOutside());
        // getContentView must not return null, since root_layout is looked up on its result next.
        mContentView = getContentView();
        View layout = mContentView.findViewById(R.id.root_layout);
        if (layout instanceof ConfigurationLinearLayout) {
            ((ConfigurationLinearLayout) layout).setOnConfigurationChangeListener(new OnConfigurationChangeListener() {
                @Override
                public void onViewConfigurationChanged(Configuration newConfig) {
                    // Uses the shorter screen side, so a 1080 by 2340 screen gives 1080 in either
                    // orientation. Full-width dialogs use MATCH_PARENT instead, and the height
                    // always wraps content.
                    int width = Math.min(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
                    if (isMatchWidth()) {
                        width = WindowManager.LayoutParams.MATCH_PARENT;
                    }
                    setWidthAndHeight(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });
        }
        this.setContentView(mContentView);
    }

    public void setWidthAndHeight(int width, int height) {
        Window window = getWindow();
        // Does nothing when the dialog has no window.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
