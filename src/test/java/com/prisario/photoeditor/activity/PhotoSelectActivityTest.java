/*
 * Tests PhotoSelectActivity opened through AppConfig.openPhotoSelect from a bare
 * AppCompatActivity, over MediaStore rows inserted by seed. The selection listener travels inside
 * the intent as a Parcelable. The instance that runs is therefore a new one, so the recording
 * listener writes into static fields that the test reads afterwards. setUp clears those fields and
 * registers AppContext, the media provider and AppConfig anew before each test. open waits for the
 * grid to fill and lays it out so that tap can find view holders by adapter position.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import editor.EditorConfig;
import editor.EditorDelegate;
import local.MediaStoreProvider;
import photo.camera.beauty.makeup.camera.R;

/** The photo picker as the camera home and the background pages open it, over a seeded MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    /** Picks the listener heard, with their home type. */
    static final List<Photo> heard = new ArrayList<>();
    /**
     * -1 means no callback has arrived yet.
     */
    static int heardType = -1;

    /** Stands for the camera home's listener (PhotoSelectImp): records what the picker hands over. */
    public static class RecordingListener implements IPhotoSelectListener {
        /**
         * CREATOR calls this no-argument constructor to rebuild the listener from its parcel.
         */
        public RecordingListener() {
        }

        @Override
        public void onPhotosSelected(PhotoSelectActivity activity, boolean originalPhoto, int type, List<Photo> photos) {
            // addAll appends, so a second callback within one test would add to the same list.
            heard.addAll(photos);
            heardType = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<RecordingListener> CREATOR = new Creator<RecordingListener>() {
            public RecordingListener createFromParcel(Parcel in) {
                return new RecordingListener();
            }

            public RecordingListener[] newArray(int size) {
                return new RecordingListener[size];
            }
        };
    }

    /**
     * Writes three arbitrary bytes under external storage, so the file is not a real image. Only
     * its path and the DATE_TAKEN value in the inserted row matter. A null result from insert
     * fails the test.
     */
    static String seed(String folder, String name, long taken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
        return file.getAbsolutePath();
    }

    @Before
    public void setUp() {
        heard.clear();
        heardType = -1;
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // AppConfig gets a new delegate and config in every test, so no setting carries over.
        AppConfig.init(RuntimeEnvironment.getApplication(), new EditorDelegate(), new EditorConfig());
    }

    /** Opens the picker the way the caller does and returns it once its grid holds the photos. */
    private PhotoSelectActivity open(Activity caller, int requestCode, PhotoSelectParams params, int expected) throws Exception {
        AppConfig.openPhotoSelect(caller, requestCode, params);
        // Started for a result, so this checks that the caller's request code is passed through
        // unchanged.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ActivityController<PhotoSelectActivity> controller = Robolectric.buildActivity(PhotoSelectActivity.class, started.intent).setup();
        PhotoSelectActivity picker = controller.get();
        RecyclerView grid = picker.findViewById(R.id.rv_select_photo);
        // Polls up to 100 times at 20 ms until the asynchronous load reaches expected. The check
        // after it asks for exact equality, so extra rows also fail.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, grid.getAdapter().getItemCount());
        // Without an exact measure and layout the grid binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return picker;
    }

    private static void tap(PhotoSelectActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.rv_select_photo);
        // A position that is not laid out gives a null holder, and this line throws.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collageCardHandsTheTappedPhotosInOrderToItsListenerOnNext() throws Exception {
        String older = seed("DCIM/Trip", "a.jpg", 1000);
        String newer = seed("Pictures/Pets", "b.jpg", 2000);
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        PhotoSelectActivity picker = open(home, 1,
                new PhotoSelectParams().setHomeType(1).setPhotoSelectListener(new RecordingListener()).setMaxCount(18), 2);
        // Taps position 1 before position 0. The assertions below expect the older photo first and
        // the newer second.
        tap(picker, 1);
        tap(picker, 0);
        // Tapping alone delivers nothing; the listener is called only from the Next button.
        assertTrue(heard.isEmpty());
        picker.findViewById(R.id.btn_select_next).performClick();

        // The type passed to the listener is the home type given in the params.
        assertEquals(1, heardType);
        assertEquals(2, heard.size());
        assertEquals(older, heard.get(0).getData());
        assertEquals(newer, heard.get(1).getData());
    }

    @Test
    public void singlePickForAResultReturnsThePhotoAndCloses() throws Exception {
        String path = seed("DCIM/Camera", "c.jpg", 1000);
        Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // No listener is set. With a maximum of one and this select type, a single tap ends the
        // pick and returns the result.
        PhotoSelectActivity picker = open(page, 51, new PhotoSelectParams().setMaxCount(1).setSelectType(6), 1);
        tap(picker, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The chosen photo comes back in the result intent under KEY_SELECTED_PHOTO, not through a
        // listener.
        Photo photo = result.getParcelableExtra(PhotoSelectActivity.KEY_SELECTED_PHOTO);
        assertEquals(path, photo.getData());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void pickerStopsAtTheMaximumCount() throws Exception {
        seed("DCIM/Trip", "a.jpg", 1000);
        seed("DCIM/Trip", "b.jpg", 2000);
        seed("DCIM/Trip", "c.jpg", 3000);
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        PhotoSelectActivity picker = open(home, 1,
                new PhotoSelectParams().setHomeType(2).setPhotoSelectListener(new RecordingListener()).setMaxCount(2), 3);
        tap(picker, 0);
        tap(picker, 1);
        // A third tap after reaching the maximum of two is not added; the selection stays at two.
        tap(picker, 2);
        picker.findViewById(R.id.btn_select_next).performClick();

        assertEquals(2, heardType);
        assertEquals(2, picker.getSelectedPhotos().size());
        assertEquals(2, heard.size());
    }
}
