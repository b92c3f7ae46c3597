/*
 * Builds its content in code with no layout file. The content is a vertical column holding either
 * the caller's view alone, or a title, a message and a button row at the end, each part present
 * only when its text is set. showCommenDialog looks in DIALOG_CACHE first, so calling it twice
 * with the same activity and params shows one dialog, not two.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

/**
 * Dialog with a title, a message and up to two buttons, or the caller's own content view.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    public CommenMaterialDialog(Context context, DialogParams params) {
        super(context, params);
    }

    /**
     * Nothing is shown for a finishing activity; params already on screen show their dialog again.
     */
    public static void showCommenDialog(Activity activity, DialogParams params) {
        if (activity.isFinishing()) return;
        // A cached dialog is shown again as it is. Changes to params made after it was built do
        // not reach it, because its views were made in the constructor.
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenMaterialDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    protected View onCreateView(Context context, DialogParams params) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The params padding frames both a custom view and the built parts.
        rootView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        if (params.contentView != null) {
            // A view can have only one parent, and addView throws if it already has one, so a
            // content view reused from an earlier dialog is detached first.
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            rootView.addView(params.contentView);
            return rootView;
        }
        if (params.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(params.title);
            // A colour of 0 means unset and falls back to textColor.
            titleView.setTextColor(params.titleColor != 0 ? params.titleColor : params.textColor);
            // The title size is fixed at 20sp; params.textSize affects only the message.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.bottomMargin = DensityUtils.dp2px(context, 12);
            rootView.addView(titleView, titleParams);
        }
        if (params.message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(params.message);
            messageView.setTextColor(params.messageColor != 0 ? params.messageColor : params.textColor);
            // textSize is already in pixels (create makes it with sp2px), so the PX unit avoids
            // scaling it twice. A value of 0 or less keeps the TextView default.
            if (params.textSize > 0) messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
            rootView.addView(messageView);
        }
        if (params.positiveButtonText != null || params.negativeButtonText != null) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // The row is 36dp high and the buttons fill it, with 16dp of space above.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36));
            buttonParams.topMargin = DensityUtils.dp2px(context, 16);
            rootView.addView(buttonLayout, buttonParams);
            // The negative button is added first, so with END gravity the positive button sits at
            // the far end, which is the right in left-to-right layouts.
            if (params.negativeButtonText != null) {
                // No listener is passed, so this button only dismisses.
                addButton(buttonLayout, params, params.negativeButtonText, params.negativeButtonTextColor, params.negativeButtonBackground, null, DialogInterface.BUTTON_NEGATIVE);
            }
            if (params.positiveButtonText != null) {
                addButton(buttonLayout, params, params.positiveButtonText, params.positiveButtonTextColor, params.positiveButtonBackground, params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
            }
        }
        return rootView;
    }

    /**
     * A click runs the listener, if any, and then dismisses the dialog.
     */
    private void addButton(LinearLayout buttonLayout, DialogParams params, String text, int color, Drawable background,
                           final DialogInterface.OnClickListener listener, final int which) {
        Context context = buttonLayout.getContext();
        TextView button = new TextView(context);
        button.setText(params.buttonTextAllCaps ? text.toUpperCase() : text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setSingleLine();
        button.setGravity(Gravity.CENTER);
        // The same 8dp value serves as the button's side padding and as the start margin between
        // the buttons.
        int padding = DensityUtils.dp2px(context, 8);
        button.setPadding(padding, 0, padding, 0);
        // At least 64dp wide, so short labels such as OK still have a usable touch area.
        button.setMinWidth(DensityUtils.dp2px(context, 64));
        // A null background leaves the button with none, so only the text shows.
        ViewUtil.setBackground(button, background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // which tells the listener whether BUTTON_POSITIVE or BUTTON_NEGATIVE was clicked.
                // The listener runs while the dialog is still showing.
                if (listener != null) listener.onClick(CommenMaterialDialog.this, which);
                dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMarginStart(padding);
        buttonLayout.addView(button, layoutParams);
    }
}
