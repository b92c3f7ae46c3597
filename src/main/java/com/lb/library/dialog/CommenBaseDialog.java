/*
 * A subclass supplies only onCreateView. The constructor puts that view in a titleless window and
 * applies the background, margins, width and dim from DialogParams. show and dismiss keep
 * DIALOG_CACHE up to date, so a visible dialog can be found by key: showCommenDialog uses this to
 * reuse a dialog, and the dismiss helpers use it to close them. Only dialogs built on an Activity
 * context are registered.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the library's dialogs: a window sized and styled from DialogParams around the content
 * view a subclass builds, and a registry of the dialogs on screen.
 */
public abstract class CommenBaseDialog extends Dialog {

    /**
     * Width value meaning 90% of the shorter screen side.
     */
    static final int WIDTH_AUTO = -10;

    /**
     * Dialogs on screen by DialogParams.getCacheKey(activity); a dialog leaves when dismissed.
     */
    public static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<>();

    /**
     * What a dialog shows and how its window looks. Sizes are in pixels; colours of 0 fall back to
     * textColor (title, message) or leave the default.
     */
    public static class DialogParams {
        /**
         * Pixels, or WIDTH_AUTO. Any other value goes to Window.setLayout as it is, so
         * MATCH_PARENT and WRAP_CONTENT work too.
         */
        public int width = WIDTH_AUTO;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Insets of the background drawable on each side, so the drawn card is smaller than the
         * window.
         */
        public int marginHorizontal, marginVertical;
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;
        public float dimAmount;
        public boolean cancelable, canceledOnTouchOutside;
        public DialogInterface.OnDismissListener onDismissListener;

        /**
         * Window background; when null, a rounded rectangle of backgroundColor. With useBackground
         * false the window has none and the content view shows through.
         */
        public Drawable background;
        public int backgroundColor;
        public boolean useBackground = true;

        /**
         * When set, CommenMaterialDialog shows this view instead of title, message and buttons.
         */
        public View contentView;
        public String title, message;
        public int titleColor, messageColor, textColor, accentColor;
        public float textSize;

        /**
         * Only the positive button takes a listener; the negative button just dismisses.
         */
        public String positiveButtonText, negativeButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public int positiveButtonTextColor, negativeButtonTextColor, neutralButtonTextColor;
        public Drawable positiveButtonBackground, negativeButtonBackground, neutralButtonBackground;
        public boolean buttonTextAllCaps;

        /**
         * Material defaults: white rounded window, 24dp side padding, dark text, blue buttons.
         */
        public static DialogParams create(Context context) {
            DialogParams params = new DialogParams();
            params.paddingLeft = params.paddingRight = DensityUtils.dp2px(context, 24);
            params.paddingTop = DensityUtils.dp2px(context, 20);
            params.paddingBottom = DensityUtils.dp2px(context, 8);
            params.dimAmount = 0.5f;
            params.backgroundColor = Color.WHITE;
            params.textColor = 0xDE000000;
            params.textSize = DensityUtils.sp2px(context, 16);
            // One colour for the accent and both button texts; set a field after create to change
            // just one.
            params.accentColor = params.positiveButtonTextColor = params.negativeButtonTextColor = 0xFF1A9EF1;
            return params;
        }

        /**
         * One dialog per activity and params object: showing the same params again while its dialog
         * is up shows that dialog.
         */
        public String getCacheKey(Activity activity) {
            // Identity hashes tie the key to these two objects, not to equal copies, giving a key
            // such as "com.app.MainActivity@1234/5678". Building new params gives a new key, and
            // so a new dialog.
            return activity.getClass().getName() + "@" + System.identityHashCode(activity) + "/" + System.identityHashCode(this);
        }
    }

    private final Activity activity;
    private final String cacheKey;

    public CommenBaseDialog(Context context, DialogParams params) {
        super(context);
        // Must come before setContentView, because Window.requestFeature throws once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a non-Activity context, activity and cacheKey stay null, so the dialog is never
        // cached and never found by dismissDialogInActivity.
        activity = context instanceof Activity ? (Activity) context : null;
        cacheKey = activity == null ? null : params.getCacheKey(activity);
        // Runs inside this constructor, before the subclass constructor body, so onCreateView
        // should rely on its arguments and not on subclass fields.
        setContentView(onCreateView(context, params));
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        setOnDismissListener(params.onDismissListener);

        Window window = getWindow();
        Drawable background = params.background != null ? params.background
                : DrawableUtil.createRoundDrawable(DensityUtils.dp2px(context, 4), params.backgroundColor);
        // With useBackground false, a transparent drawable replaces the frame, so only the content
        // view is drawn and the margins are not applied.
        window.setBackgroundDrawable(params.useBackground ? new InsetDrawable(background, params.marginHorizontal,
                params.marginVertical, params.marginHorizontal, params.marginVertical) : new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplies before dividing to keep precision. On a 1080 by 2340 screen the shorter side
        // is 1080, and 1080 * 9 / 10 = 972 px, the same in either orientation.
        int width = params.width == WIDTH_AUTO ? Math.min(metrics.widthPixels, metrics.heightPixels) * 9 / 10 : params.width;
        window.setLayout(width, params.height);
        window.setDimAmount(params.dimAmount);
    }

    protected abstract View onCreateView(Context context, DialogParams params);

    @Override
    public void show() {
        if (cacheKey != null) {
            // Registered before showing; put replaces any other dialog under the same key.
            DIALOG_CACHE.put(cacheKey, this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (cacheKey != null) {
            // The two-argument remove drops the entry only while it still maps to this dialog, so
            // dismissing an older dialog cannot unregister a newer one.
            DIALOG_CACHE.remove(cacheKey, this);
        }
        super.dismiss();
    }

    public static void dismissAll() {
        // Iterates over a copy, because dismiss removes entries during the loop and the map's own
        // iterator would throw ConcurrentModificationException.
        for (CommenBaseDialog dialog : new ArrayList<>(DIALOG_CACHE.values())) {
            dialog.dismiss();
        }
    }

    public static void dismissDialogInActivity(Activity activity) {
        for (CommenBaseDialog dialog : new ArrayList<>(DIALOG_CACHE.values())) {
            if (dialog.activity == activity) {
                dialog.dismiss();
            }
        }
    }
}
