/*
 * Shows a popup through BasePopup under Robolectric and checks that
 * PopupManager.releasePopupWindow both closes it and runs its dismiss hook. TextPopup is the
 * smallest subclass that can be shown: a platform list-item layout, nothing to bind, no animation,
 * and a drop-down under an anchor view.
 */
package com.prisario.base.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    static class TextPopup extends BasePopup<Activity> {
        boolean dismissed;

        TextPopup(Activity activity) {
            super(activity, true);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onBindView(View contentView) {
        }

        @Override
        protected int getAnimationStyle() {
            return 0;
        }

        @Override
        protected void showPopupWindow(View anchor) {
            mPopupWindow.showAsDropDown(anchor);
        }

        @Override
        protected void onPopupDismiss() {
            super.onPopupDismiss();
            // Set after the base dismiss handling has run, so the flag shows that the release went
            // through onPopupDismiss and did not just hide the window.
            dismissed = true;
        }
    }

    @Test
    public void releaseDismissesTheShowingPopups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        // The anchor sits inside the activity's content so it is attached to a window before
        // showAsDropDown uses it.
        root.addView(anchor);
        activity.setContentView(root);
        TextPopup popup = new TextPopup(activity);
        popup.show(anchor);
        assertTrue(popup.isShowing());

        PopupManager.releasePopupWindow();

        assertFalse(popup.isShowing());
        assertTrue(popup.dismissed);
    }
}
