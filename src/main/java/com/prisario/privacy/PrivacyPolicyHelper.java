/*
 * Decides whether the first-start consent dialog is due, and shows it. The answer lives in one
 * boolean in a private preferences file, and only the agree button sets it; refusing by button or
 * back reports onRefused and stores nothing. The message ends in a clickable link whose span opens
 * PrivacyPolicyActivity with the callback's privacy addresses. After the dialog is shown, the link
 * and both buttons take the given colour.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import photo.camera.beauty.makeup.camera.R;

/**
 * The consent dialog of the first start, and the remembered answer that tells whether it is due.
 */
public final class PrivacyPolicyHelper {

    /**
     * Preferences file and key that hold the agreement.
     */
    private static final String PREFS = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyPolicyHelper() {
    }

    /**
     * True until the user has agreed once.
     */
    public static boolean needShow(Context context) {
        // Only agreement is ever stored, so after a refusal the dialog is due again next time.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows the consent dialog; agreeing is remembered. With cancelable true the back key closes the
     * dialog as a refusal, otherwise only the two buttons close it. The colour marks link and buttons.
     */
    public static void show(final Activity activity, boolean cancelable, int color, final PrivacyPolicyCallback callback) {
        final PrivacyPolicyParams params = callback.getParams();
        SpannableStringBuilder message = new SpannableStringBuilder(activity.getString(R.string.privacy_consent_message)).append(' ');
        // Marks where the link text starts so that only it gets the span.
        int start = message.length();
        message.append(activity.getString(R.string.privacy_consent_link));
        message.setSpan(new PolicyLinkSpan(activity, params, color), start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_consent_title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.privacy_consent_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // apply saves in the background, and onAgreed runs straight after.
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
                        callback.onAgreed();
                    }
                })
                .setNegativeButton(R.string.privacy_consent_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onRefused();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Reached only when cancelable is true; back then counts as a refusal.
                        callback.onRefused();
                    }
                })
                .create();
        // Touching outside never closes the dialog, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // The buttons also exist only after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }

    /**
     * The policy link in the dialog's text: opens the policy screen over the dialog.
     */
    private static final class PolicyLinkSpan extends ClickableSpan {
        private final Activity activity;
        private final PrivacyPolicyParams params;
        private final int color;

        PolicyLinkSpan(Activity activity, PrivacyPolicyParams params, int color) {
            this.activity = activity;
            this.params = params;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // Titles the screen with the link text and passes the consent params' privacy and
            // Chinese privacy addresses.
            PrivacyPolicyActivity.open(activity, new PolicyParams().setTitle(activity.getString(R.string.privacy_consent_link))
                    .setUrl(params.privacyUrl).setChineseUrl(params.chinesePrivacyUrl));
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Keeps the default link drawing from super and changes only the colour.
            paint.setColor(color);
        }
    }
}
