/*
 * Adds a BaseFragment subclass to a plain AppCompatActivity and checks two things. First, that
 * onBindView ran with the inflated layout. Second, that its onBack flow works: each call made
 * before the user agrees shows the exit dialog and consumes the back press. The negative button
 * changes nothing, while the positive button runs the UnsupportedAction, which sets the inherited
 * agreeExit flag. After that, onBack lets the back press through.
 */
package com.prisario.photoeditor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.dialog.UnsupportedAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photo.camera.beauty.makeup.camera.R;

/** An editor tool page: its view is bound when added, and leaving with changes asks first. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A tool page like Draw/Mosaic/Cutout: back is held behind the exit dialog until agreed. */
    public static class ToolFragment extends BaseFragment {
        /**
         * Set in onBindView. A non-null value shows the view was bound from
         * fragment_image_preview.
         */
        View bound;
        /**
         * Counts agreed exits, so the test can tell that only the positive button ran perform.
         */
        int backs;

        @Override
        protected int getViewLayoutId() {
            return R.layout.fragment_image_preview;
        }

        @Override
        protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
            bound = view.findViewById(R.id.iv_preview);
        }

        @Override
        public boolean onBack() {
            if (!agreeExit) {
                showExitDialog(new UnsupportedAction() {
                    @Override
                    public void perform() {
                        agreeExit = true;
                        backs++;
                    }
                });
            }
            // True consumes the back press. It is false only once agreeExit has been set by the
            // dialog.
            return !agreeExit;
        }
    }

    @Test
    public void leavingAskedFirstAndGoesOnlyAfterDiscard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToolFragment fragment = new ToolFragment();
        // commitNow runs the transaction at once, so the view is bound before the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.bound != null);

        assertTrue(fragment.onBack());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog without running perform. idle() runs any posted
        // work before backs is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.backs);

        assertTrue(fragment.onBack());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.backs);
        // With agreeExit set, no dialog is shown and back is no longer held.
        assertFalse(fragment.onBack());
    }
}
