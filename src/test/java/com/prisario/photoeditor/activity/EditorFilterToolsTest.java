/*
 * Robolectric tests, with native graphics, for the filter, adjust and glitch tools of the
 * multi-fit and freestyle editors. Each test writes small PNGs to a temporary folder and opens the
 * editor through AppConfig from a host activity. The editor is built from the captured intent and
 * made visible. Tool bars are then driven by clicks, list taps and seek-bar touches, with the main
 * looper advanced so animations and layouts finish. Assertions read the filters held by the
 * editor's configuration or board.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.seekbar.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adjust.HueFilter;
import app.component.FilterValueHelper;
import app.component.ToolFactory;
import app.filter.FilterGroup;
import glitch.GlitchFilter;
import photo.camera.beauty.makeup.camera.R;
import photo.filter.base.Filter;

/** The filter, adjust and glitch tools of the multi-photo editors, reached through their tool bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFilterToolsTest {
    /**
     * The folder and the photo files are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each 60x40 photo gets red 40*i, so photo 0 is (0,100,200) and photo 1 is (40,100,200). The
     * pages then differ in content as well as in path.
     */
    private ArrayList<Photo> photos(int count) throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            File file = folder.newFile("p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getAbsolutePath());
            photos.add(photo);
        }
        return photos;
    }

    /**
     * The editor opens through the same AppConfig helpers the app uses, so its params travel as
     * real intent extras. visible() attaches the window, which measuring and isShown depend on.
     */
    private static <T extends Activity> T open(Class<T> screen, Parcelable params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (params instanceof MultiFitParams) {
            AppConfig.openMultiFit(host, 21, (MultiFitParams) params);
        } else {
            AppConfig.openFreestyle(host, 19, (FreestyleParams) params);
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().visible().get();
    }

    /** Lets the menus slide in and the lists lay out. */
    private static void settle() {
        // The main looper clock moves 500 ms forward, so delayed posts and animations inside that
        // window finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out. The list is
     * therefore scrolled and settled before the tap.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** A drag on the seek bar to a fraction of its width, released there. */
    private static void drag(View seekBar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at that fraction of the bar's width. For example, 0.5 on a 400-pixel bar
        // gives x 200, at mid-height. Down and up are at the same point, so it acts as a
        // tap-to-position.
        float x = seekBar.getWidth() * fraction, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void multiFitFilterChosenInASetBecomesEveryPagesFilter() throws Exception {
        MultiFitActivity fit = open(MultiFitActivity.class, new MultiFitParams().setPhotos(photos(2)));
        fit.findViewById(R.id.multi_fit_filter).performClick();
        settle();

        // Tapping set 3 has to reveal the filter list for that set before a filter can be picked.
        tap(fit.findViewById(R.id.multi_fit_filter_sets), 3);
        RecyclerView filters = fit.findViewById(R.id.multi_fit_filters);
        assertEquals(View.VISIBLE, filters.getVisibility());
        tap(filters, 4);

        // A fresh ToolFactory builds the same list, so the chosen filter is matched by equals, not
        // identity. Its intensity starts at full, 100.
        Filter chosen = new ToolFactory(fit).getToolsByKind(3).get(4);
        Filter applied = fit.multiFitConfigure.getFilter();
        assertEquals(chosen, applied);
        assertEquals(100, applied.getIntensity());
        // Tapping the filter that is already applied shows its intensity bar rather than applying
        // it again.
        tap(fit.findViewById(R.id.multi_fit_filters), 4);
        assertEquals(View.VISIBLE, fit.findViewById(R.id.multi_fit_filter_seek_bar).getVisibility());
        drag(fit.findViewById(R.id.multi_fit_filter_seek_bar), 0.5f);
        // The range from 30 to 70 around the midpoint allows for the bar's padding and thumb.
        assertTrue(applied.getIntensity() > 30 && applied.getIntensity() < 70);

        // Back returns to the sets; "none" clears the filter.
        fit.onBackPressed();
        // Back hides the filter list and leaves the sets showing.
        assertEquals(View.GONE, filters.getVisibility());
        tap(fit.findViewById(R.id.multi_fit_filter_sets), 0);
        assertEquals(null, fit.multiFitConfigure.getFilter());
    }

    @Test
    public void freestyleAdjustSeekBarSetsTheBoardsHueAndResetTakesItBack() throws Exception {
        FreestyleActivity freestyle = open(FreestyleActivity.class, new FreestyleParams().setPhotos(photos(1)));
        freestyle.findViewById(R.id.freestyle_adjust).performClick();
        settle();
        ViewGroup row = freestyle.findViewById(R.id.layout_seek_bar);
        // The seek-bar row is expected to hold the reset control at 0, the bar at 1 and the value
        // label at 2.
        assertTrue(row.isShown());

        drag(row.getChildAt(1), 0.5f);
        FreeStyleView board = freestyle.findViewById(R.id.freestyle_view);
        HueFilter hue = (HueFilter) ((FilterGroup) board.getAdjustFilter()).getFilters().get(0);
        int progress = ((SeekBar) row.getChildAt(1)).getProgress();
        assertTrue(progress > 30 && progress < 70);
        // The hue filter, the bar and the label must all show the same value after the drag.
        assertEquals(progress, FilterValueHelper.getValue(hue));
        assertEquals(String.valueOf(progress), ((android.widget.TextView) row.getChildAt(2)).getText().toString());

        // Reset sets the hue parameter back to 0 in place, without replacing the filter in the
        // group.
        row.getChildAt(0).performClick();
        assertEquals(0f, hue.getParam(), 0f);
        assertSame(hue, ((FilterGroup) board.getAdjustFilter()).getFilters().get(0));
    }

    @Test
    public void multiFitGlitchIsAppliedWithItsStrengthAndNoEffectHidesTheBar() throws Exception {
        MultiFitActivity fit = open(MultiFitActivity.class, new MultiFitParams().setPhotos(photos(1)));
        fit.findViewById(R.id.multi_fit_glitch).performClick();
        settle();
        RecyclerView glitches = fit.findViewById(R.id.rv_glitch);
        View bar = fit.findViewById(R.id.layout_seek_bar);
        // Before any glitch is chosen, the bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        tap(glitches, 1);
        GlitchFilter glitch = (GlitchFilter) fit.multiFitConfigure.getGlitchFilter();
        // A newly chosen glitch starts at its own default strength.
        assertEquals(glitch.getDefaultProgress(), glitch.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(((ViewGroup) bar).getChildAt(0), 0.9f);
        // A drag to 0.9 of the width must give more than 70.
        assertTrue(glitch.getProgress() > 70);
        // Changing the strength keeps the same filter object.
        assertSame(glitch, fit.multiFitConfigure.getGlitchFilter());

        tap(glitches, 0);
        // Choosing entry 0 replaces the glitch filter with a different object and hides the bar
        // again.
        assertNotSame(glitch, fit.multiFitConfigure.getGlitchFilter());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
