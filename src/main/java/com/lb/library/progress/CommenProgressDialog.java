/*
 * Shows a dialog built in code: an indeterminate progress bar followed by a message, laid out from
 * the padding, colours and text size in DialogParams. The static helpers build or reuse the dialog
 * through the base class's DIALOG_CACHE, and onCreateView supplies the content.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.dialog.CommenBaseDialog;

/**
 * Dialog with a spinning progress bar beside a message, shown while work runs.
 */
public class CommenProgressDialog extends CommenBaseDialog {

    public CommenProgressDialog(Context context, DialogParams params) {
        super(context, params);
    }

    /**
     * Fresh params are created for each call, so the caller cannot reuse this dialog through its
     * cache key.
     */
    public static void showProgressDialog(Activity activity, String message) {
        DialogParams params = DialogParams.create(activity);
        params.message = message;
        showProgressDialog(activity, params);
    }

    /**
     * Nothing is shown for a finishing activity; params already on screen show their dialog again.
     */
    public static void showProgressDialog(Activity activity, DialogParams params) {
        // A finishing activity can no longer host a window, so the call does nothing.
        if (activity.isFinishing()) return;
        // A cache hit calls show on the existing instance instead of building a second dialog for
        // the same params and activity.
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenProgressDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    protected View onCreateView(Context context, DialogParams params) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // 0 means no accent colour is set, so the theme's default tint stays.
        if (params.accentColor != 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(params.accentColor));
        }
        int size = DensityUtils.dp2px(context, 40);
        rootView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView messageView = new TextView(context);
        messageView.setText(params.message);
        // A messageColor of 0 falls back to the general textColor.
        messageView.setTextColor(params.messageColor != 0 ? params.messageColor : params.textColor);
        // textSize is in pixels, and 0 or less keeps the TextView's default size.
        if (params.textSize > 0) messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The start margin is 16 as converted by DensityUtils.dp2px, and it separates the text
        // from the 40-square progress bar.
        messageParams.setMarginStart(DensityUtils.dp2px(context, 16));
        rootView.addView(messageView, messageParams);
        return rootView;
    }
}
