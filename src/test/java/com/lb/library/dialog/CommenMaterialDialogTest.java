/*
 * Drives CommenMaterialDialog and CommenProgressDialog inside Robolectric activities and checks
 * the shared bookkeeping in CommenBaseDialog. A dialog built from DialogParams must show its title
 * and message. Its positive button must call the listener with BUTTON_POSITIVE, dismiss the dialog
 * and leave the static DIALOG_CACHE empty. dismissAll must close open dialogs of both kinds across
 * activities, while dismissDialogInActivity closes only those of one activity. Each dialog is
 * taken from ShadowDialog.getLatestDialog right after it is shown, and its views are found by
 * their visible text.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog.DialogParams;
import com.lb.library.progress.CommenProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommenMaterialDialogTest {

    /**
     * A bare activity that only hosts dialogs; it is public static so Robolectric can instantiate
     * it.
     */
    public static class HostActivity extends Activity {
    }

    @After
    public void tearDown() {
        // DIALOG_CACHE is static, so without this a dialog left open by one test would still be
        // tracked in the next.
        CommenBaseDialog.dismissAll();
    }

    @Test
    public void showsTitleAndMessageAndPositiveRunsListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        DialogParams params = DialogParams.create(activity);
        params.title = "Delete";
        params.message = "Remove the sticker?";
        params.negativeButtonText = "Cancel";
        params.positiveButtonText = "OK";
        params.positiveButtonListener = (dialog, which) -> clicks.add(which);
        CommenMaterialDialog.showCommenDialog(activity, params);

        // The dialog must already be showing when showCommenDialog returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Delete"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "Remove the sticker?"));
        // The view is located by its text rather than by an id. The single click must both run the
        // listener and close the dialog.
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        assertEquals(List.of(android.content.DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
        // An empty cache shows that a dismissed dialog removes itself from DIALOG_CACHE.
        assertTrue(CommenBaseDialog.DIALOG_CACHE.isEmpty());
    }

    @Test
    public void dismissAllClosesEveryOpenDialog() {
        Activity first = Robolectric.buildActivity(HostActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(HostActivity.class).setup().get();
        DialogParams params = DialogParams.create(first);
        params.message = "hello";
        CommenMaterialDialog.showCommenDialog(first, params);
        Dialog material = ShadowDialog.getLatestDialog();
        // getLatestDialog returns only the newest dialog, so each one is captured right after it
        // is shown.
        CommenProgressDialog.showProgressDialog(second, "waiting");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(material.isShowing() && progress.isShowing());

        CommenBaseDialog.dismissAll();
        assertFalse(material.isShowing());
        assertFalse(progress.isShowing());
        assertTrue(CommenBaseDialog.DIALOG_CACHE.isEmpty());
    }

    @Test
    public void dismissDialogInActivityLeavesOtherActivitiesDialogs() {
        Activity first = Robolectric.buildActivity(HostActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(HostActivity.class).setup().get();
        CommenProgressDialog.showProgressDialog(first, "checking");
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        CommenProgressDialog.showProgressDialog(second, "saving");
        Dialog secondDialog = ShadowDialog.getLatestDialog();

        // Only the first activity's dialog closes while the second's stays open, so dialogs are
        // tracked per activity.
        CommenBaseDialog.dismissDialogInActivity(first);
        assertFalse(firstDialog.isShowing());
        assertTrue(secondDialog.isShowing());
    }

    /**
     * Searches depth-first from the given view for the first TextView whose text equals the
     * string. It returns null when nothing matches, so calling performClick on the result fails
     * with a NullPointerException if the text is absent.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
