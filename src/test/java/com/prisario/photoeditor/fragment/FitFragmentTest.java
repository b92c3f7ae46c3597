/*
 * Robolectric tests that drive the editor's fit tool through its real screens. Each test builds a
 * PhotoEditorActivity with openFit, which taps editor_fit. It then clicks the tool's own buttons
 * and checks the saved bitmap, the views the menus inflate, or whether FitFragment is still
 * attached. Tests share no state besides AppContext. The one online test points
 * HostRewriteInterceptor at a local file server through a system property and clears it
 * afterwards.
 */
package com.prisario.photoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.AppContext;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.network.HostRewriteInterceptor;
import app.onlineconfig.OnlineConfig;
import local.LocalFileServer;

import photo.camera.beauty.makeup.camera.R;

/** The editor's fit tool: a landscape photo fitted to a square frame with a coloured background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FitFragmentTest {

    /** The photo editor on the photo (a blank 60x30 one when none is given), with the fit tool open. */
    private static PhotoEditorActivity openFit(Bitmap... photo) {
        // Robolectric gives each test a fresh application, so AppContext is initialised again on
        // every call, before the activity is built.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // With no argument the varargs array is empty, so the editor gets a blank 60x30 bitmap.
        // That is a 2:1 landscape photo, which a square frame cannot fill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(AppConfig.KEY_PARAMS, new EditorParams().setBitmap(photo.length > 0 ? photo[0] : Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)));
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Opening the tool attaches FitFragment to fit_fragment_container, where the tests look it
        // up.
        activity.findViewById(R.id.editor_fit).performClick();
        return activity;
    }

    @Test
    public void fitToSquareWithColourBackground() {
        // A 60x30 blue photo centred in a 1:1 frame leaves bands above and below it. The top-edge
        // pixel checked later lands in a band and the centre pixel on the photo.
        Bitmap photo = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        PhotoEditorActivity activity = openFit(photo);
        FitFragment fit = (FitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fit_fragment_container);
        fit.setRatio(new RatioEntity(1, "1:1", 0, 1, 1));
        // fitView is reached directly, which the shared package allows, so the background is set
        // without going through the colour menu.
        fit.fitView.setColorBg(Color.RED, false);
        // Confirming writes the fitted picture back to the activity, where getCurrentBitmap reads
        // it.
        activity.findViewById(R.id.fit_confirm).performClick();
        Bitmap result = activity.getCurrentBitmap();
        // The result must be a new bitmap, not the photo that was passed in.
        assertNotSame(photo, result);
        assertEquals(result.getWidth(), result.getHeight());
        // the frame's top edge is background, its centre the photo
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, 0));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // After confirm the fragment is removed from its container.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fit_fragment_container));
    }

    @Test
    public void ratioMenuMarksTheSquareFrameItOpensWith() {
        PhotoEditorActivity activity = openFit();
        activity.findViewById(R.id.fit_ratio).performClick();
        RecyclerView list = activity.findViewById(R.id.ratio_recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out. A 2000x200 exact
        // size gives room for at least rows 0 and 1, so getChildAt does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        // row 0 is the custom ratio, row 1 the 1:1 frame the tool starts with
        int checked = ContextCompat.getColor(activity, R.color.primary);
        assertNotEquals(checked, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(checked, ((TextView) list.getChildAt(1).findViewById(R.id.name)).getCurrentTextColor());
    }

    @Test
    public void borderShadowAndPositionMenusOpen() {
        PhotoEditorActivity activity = openFit();
        activity.findViewById(R.id.fit_border).performClick();
        // the menus' layouts hold the view classes that the menus cast to
        assertEquals(NoScrollViewPager.class, activity.findViewById(R.id.view_pager).getClass());
        activity.findViewById(R.id.fit_shadow).performClick();
        assertEquals(SeekBar.class, activity.findViewById(R.id.seekbar_shadow_blur).getClass());
        activity.findViewById(R.id.fit_position).performClick();
        assertEquals(SeekBar.class, activity.findViewById(R.id.seek_bar_position).getClass());
    }

    @Test
    public void backgroundMenuShowsAnOnlineGroupPage() throws Exception {
        // A local server serves stubs/server-data, and the property sends the app's requests to
        // its base URL.
        LocalFileServer server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
        try {
            OnlineConfig.loadResourceConfig();
            // This polls for up to 10 s, idling the main looper so posted callbacks run, until the
            // resource config parses. On timeout the loop just ends and the later assertions fail.
            for (long end = System.currentTimeMillis() + 10000; OnlineConfig.parseResource() == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            PhotoEditorActivity activity = openFit();
            activity.findViewById(R.id.fit_background).performClick();
            ViewPager2 pager = activity.findViewById(R.id.view_pager);
            // This waits until the pager holds more than five pages. The test then treats the last
            // page as an online group.
            for (long end = System.currentTimeMillis() + 10000; pager.getAdapter().getItemCount() <= 5 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // the last page is an online group: its page holds the download button it casts to
            pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
            // Idling lets the pager build the page's fragment before its view is looked up.
            ShadowLooper.idleMainLooper();
            assertEquals(ButtonProgressView.class, activity.findViewById(R.id.button_progress).getClass());
        } finally {
            server.close();
            System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
        }
    }

    @Test
    public void confirmWithAMenuOpenClosesTheToolInOneTap() {
        PhotoEditorActivity activity = openFit();
        activity.findViewById(R.id.fit_ratio).performClick();
        // A single confirm tap must close the tool even while the ratio menu is open.
        activity.findViewById(R.id.fit_confirm).performClick();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fit_fragment_container));
    }

    @Test
    public void backgroundMenuShopOpensTheBackgroundPage() {
        PhotoEditorActivity activity = openFit();
        activity.findViewById(R.id.fit_background).performClick();
        activity.findViewById(R.id.menu_shop).performClick();
        // Robolectric records the started intent instead of launching it, so the shop is built by
        // hand from getNextStartedActivity.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling lets the shop attach its fragments. The first one must be the background page.
        ShadowLooper.idleMainLooper();
        assertTrue(shop.getSupportFragmentManager().getFragments().get(0) instanceof ShopBackgroundFragment);
    }
}
