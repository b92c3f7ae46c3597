/*
 * Shows the privacy dialog on a fresh activity and clicks one of its buttons to check both
 * answers. The anonymous callback supplies the policy address and writes the name of the answer it
 * gets into a shared builder, which each test then compares. The dialog counts as needed again
 * after a refusal but not after agreement, and needShow is checked before and after to show that.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyHelperTest {

    /**
     * Gathers the callback names in the order they fire; JUnit makes a new instance per test, so
     * it starts empty each time.
     */
    private final StringBuilder answers = new StringBuilder();

    private Activity showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric starts each test with fresh app data, so no earlier answer is stored and the
        // dialog is expected to be needed.
        assertTrue(PrivacyPolicyHelper.needShow(activity));
        PrivacyPolicyHelper.show(activity, true, 0xFF00AAFF, new PrivacyPolicyCallback() {
            @Override
            public PrivacyPolicyParams getParams() {
                return new PrivacyPolicyParams().setPrivacyUrl("https://policy.example/a.html");
            }

            @Override
            public void onRefused() {
                answers.append("refused");
            }

            @Override
            public void onAgreed() {
                answers.append("agreed");
            }
        });
        return activity;
    }

    /**
     * Clicks a button of the most recently shown dialog, then runs whatever the click posted to
     * the main looper so the callback has run before the assertions.
     */
    private void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void agreeGoesOnAndIsRemembered() {
        Activity activity = showDialog();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("agreed", answers.toString());
        // Agreeing is stored, so needShow turns false for the same activity.
        assertFalse(PrivacyPolicyHelper.needShow(activity));
    }

    @Test
    public void refuseRunsTheRefuseCallbackAndAsksAgainNextTime() {
        Activity activity = showDialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("refused", answers.toString());
        // Refusing stores nothing, so the next check asks for the dialog again.
        assertTrue(PrivacyPolicyHelper.needShow(activity));
    }
}
