/*
 * Checks BActivity's hooks through NoLayoutActivity. With layout id 0, bindView still runs and
 * receives a null content view. A true interceptBeforeSetContentView stops binding during create.
 * loadData must hand its tag to loadDataInBackgroundThread and deliver the tag and result to
 * onDataLoaded on the main looper. The manifest theme must apply to a BActivity subclass.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import photo.camera.beauty.makeup.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BActivityTest {

    /** A screen without a layout, like the welcome screen. */
    public static class NoLayoutActivity extends BActivity {
        /**
         * Set before create to make interceptBeforeSetContentView return true.
         */
        boolean intercept;
        boolean bound;
        /**
         * Records the view bindView received, which is null when no layout was set.
         */
        View boundView;
        Object loadedTag;
        Object loadedResult;

        @Override
        protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
            return intercept;
        }

        @Override
        protected int getLayoutId() {
            // Zero means no layout, so no content view is set.
            return 0;
        }

        @Override
        protected void bindView(View contentView, Bundle savedInstanceState) {
            bound = true;
            boundView = contentView;
        }

        @Override
        protected Object loadDataInBackgroundThread(Object tag) {
            // The result embeds the tag, so the test can tell that this call's result reached
            // onDataLoaded.
            return "loaded " + tag;
        }

        @Override
        protected void onDataLoaded(Object tag, Object result) {
            loadedTag = tag;
            loadedResult = result;
        }
    }

    @Test
    public void bindViewRunsWithoutContentViewWhenLayoutIsZero() {
        NoLayoutActivity activity = Robolectric.buildActivity(NoLayoutActivity.class).setup().get();
        assertTrue(activity.bound);
        assertNull(activity.boundView);
        // The inherited mResumed flag must be true after setup runs the activity through resume.
        assertTrue(activity.mResumed);
        // the app's theme from the manifest
        TypedValue primary = new TypedValue();
        // colorPrimary resolved from the activity's theme must equal color_theme.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(activity.getColor(R.color.color_theme), primary.data);
    }

    @Test
    public void interceptedScreenIsNotBound() {
        ActivityController<NoLayoutActivity> controller = Robolectric.buildActivity(NoLayoutActivity.class);
        // The flag has to be set before create, because interceptBeforeSetContentView is called
        // during create.
        controller.get().intercept = true;
        controller.create();
        assertFalse(controller.get().bound);
    }

    @Test
    public void loadDataHandsTheBackgroundResultToTheMainThread() throws InterruptedException {
        NoLayoutActivity activity = Robolectric.buildActivity(NoLayoutActivity.class).setup().get();
        // loadData returns before the result arrives. The loop sleeps and idles the main looper
        // until onDataLoaded has run or 5 s have passed.
        activity.loadData("thumb");
        long end = System.currentTimeMillis() + 5000;
        while (activity.loadedResult == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("thumb", activity.loadedTag);
        assertEquals("loaded thumb", activity.loadedResult);
    }
}
