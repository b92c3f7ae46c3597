/*
 * Opens the video cut screen through its static entry point from a blank host activity, then moves
 * its range and checks the time labels. setUp sets up the app context, storage and a theme, then
 * writes a small placeholder file and builds an entity for it with 10000 as the last argument. The
 * expected labels are fractions of that 10000, so the test ties the range fractions to the stored
 * duration.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.storage.ExternalStorage;
import photo.camera.beauty.makeup.camera.R;

/** Held until VideoCutActivity leaves the camera/gallery cycle: the camera's cut button opens it, and a range change updates its labels. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutJobsTest {
    /**
     * Built in setUp, then passed to the cut screen's open call.
     */
    private ImageEntity video;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        ExternalStorage.init(RuntimeEnvironment.getApplication());
        // A theme is set before any screen is built, for the views that take their look from it.
        skin.ThemeManager.getInstance().setTheme(new ui.CameraTheme(), true);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        // The 3 is left as it is; 640 and 360 sit in the width and height places of the picture
        // entity in the preview test.
        video = MediaFileUtils.createImageEntity(file.getAbsolutePath(), 3, 640, 360, 10000);
    }

    @Test
    public void cameraCutButtonOpensTheCutScreenWhoseLabelsFollowTheRange() {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCutActivity.open(camera, video);
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), started.getComponent().getClassName());
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VideoCutRangeView range = activity.findViewById(R.id.video_cut_range_view);
        // Moves the range to run from 0.2 to 0.7 of the clip.
        activity.onViewRangeChanged(range, false, 0.2f, 0.7f);

        // 0.2 of 10000 is 2000 ms for the start label and 0.7 of it is 7000 ms for the end label.
        assertEquals(TimeUtils.formatDuration(2000), ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals(TimeUtils.formatDuration(7000), ((TextView) activity.findViewById(R.id.end_time)).getText().toString());
        // The selection label must contain the span, 7000 - 2000 = 5000 ms, and may hold other
        // text around it.
        assertTrue(((TextView) activity.findViewById(R.id.select_time)).getText().toString().contains(TimeUtils.formatDuration(5000)));
    }
}
