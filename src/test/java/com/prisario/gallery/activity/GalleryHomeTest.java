/*
 * Runs the gallery home, its settings screen and the pick screen over a MediaStore served by a
 * test content provider that holds two real files, one in DCIM/Trip and one in Pictures/Pets.
 * setUp clears the data singletons, grants the media permissions, registers MediaStoreProvider,
 * seeds the files and refreshes AlbumManager until ImageDatabaseManager counts two images. Each
 * test then builds a screen, finds the RecyclerView backed by a given adapter class anywhere in
 * the window, and polls until that adapter shows the expected content, because loading happens off
 * the main thread.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;
import local.MediaStoreProvider;

/**
 * The gallery home (as the camera's gallery button opens it) and the picker (as an outside pick intent opens it),
 * over two seeded pictures. These screens are in the camera/gallery cycle: the test runs once the cycle builds.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {
    /**
     * Absolute paths of the seeded files, against which the picker's result is compared.
     */
    private final List<String> seeded = new ArrayList<>();

    /**
     * Writes a three-byte file under external storage and inserts a MediaStore row holding only
     * its DATA path; the returned absolute path is what the pick result must match.
     */
    private static String seed(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getAbsolutePath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms of sleep, with the main looper drained each round: about 5 s
        // before giving up.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is an instance of the given
     * class; returns null when there is none, including while the adapter is still unset.
     */
    private static <T extends RecyclerView.Adapter<?>> RecyclerView list(View root, Class<T> adapter) {
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int pictures(PickAdapter adapter) {
        int count = 0;
        // Header rows are skipped, so only picture rows are counted.
        for (int i = 0; i < adapter.getItemCount(); i++) if (!adapter.isHeaderPosition(i)) count++;
        return count;
    }

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // singletons made for an earlier test's Application
        for (Class<?> c : new Class<?>[]{ImageDatabaseManager.class, AlbumManager.class, trash.TrashManager.class,
                com.prisario.gallery.util.SettingsManager.class}) {
            // Each instance field is static, and nulling it makes the class create a new instance
            // for this test.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // Registers MediaStoreProvider under the media authority, so the inserts in seed and the
        // app's MediaStore queries both reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        seeded.add(seed("DCIM/Trip", "a.jpg"));
        seeded.add(seed("Pictures/Pets", "b.jpg"));
        AlbumManager.getInstance().refresh();
        waitFor(() -> ImageDatabaseManager.getInstance().countImages() == 2);
        // The trash album is shown, which makes it the third album the first test counts and
        // clicks.
        GalleryConfig.hideTrashBin = false;
    }

    @Test
    public void homeListsPicturesAndAlbumsAndTheTrashAlbumOpensTheTrash() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        View root = home.getWindow().getDecorView();
        // list is null-checked first because the window may not hold the timeline yet while the
        // screen builds.
        waitFor(() -> list(root, ImageTimelineAdapter.class) != null
                && ((ImageTimelineAdapter) list(root, ImageTimelineAdapter.class).getAdapter()).getAllImages().size() == 2);
        RecyclerView albums = list(root, AlbumAdapter.class);
        AlbumAdapter adapter = (AlbumAdapter) albums.getAdapter();
        // Three albums: Trip, Pets and the trash album.
        waitFor(() -> adapter.getAlbums().size() == 3);
        List<String> names = new ArrayList<>();
        for (GroupEntity album : adapter.getAlbums()) names.add(album.getBucketName());
        assertTrue(names.toString(), names.contains("Trip") && names.contains("Pets"));

        // Exact 1080 × 1920 measure and layout create view holders, so position 2, taken as the
        // trash album, can be clicked; the click must start TrashActivity.
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(TrashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePlacesAlbumOffInTheSettingsDropsItFromTheAlbums() throws Exception {
        // Giving both pictures the address Nice adds the places album, making four albums with
        // Trip, Pets and the trash album.
        for (com.prisario.gallery.entity.ImageEntity image : ImageDatabaseManager.getInstance().getAllImages()) {
            image.setAddress("Nice");
            ImageDatabaseManager.getInstance().updateImageByPath(image, image.getPath());
        }
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        waitFor(() -> list(root, AlbumAdapter.class) != null && ((AlbumAdapter) list(root, AlbumAdapter.class).getAdapter()).getAlbums().size() == 4);
        org.robolectric.android.controller.ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The location-album switch is turned off and settings is then paused, stopped and
        // destroyed; the home screen, still open, must drop back to three albums.
        settings.get().findViewById(photo.camera.beauty.makeup.camera.R.id.show_location_album_switch).performClick();
        settings.pause().stop().destroy();
        waitFor(() -> ((AlbumAdapter) list(root, AlbumAdapter.class).getAdapter()).getAlbums().size() == 3);
    }

    @Test
    public void pickIntentReturnsTheChosenPicture() throws Exception {
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*")
                .setClass(RuntimeEnvironment.getApplication(), PickPhotoActivity.class);
        Activity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().visible().get();
        View root = picker.getWindow().getDecorView();
        // Both seeded pictures must be present, with header rows left out of the count.
        waitFor(() -> list(root, PickAdapter.class) != null && pictures((PickAdapter) list(root, PickAdapter.class).getAdapter()) == 2);
        RecyclerView grid = list(root, PickAdapter.class);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        int position = 0;
        while (((PickAdapter) grid.getAdapter()).isHeaderPosition(position)) position++;
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result's Uri path must be one of the seeded absolute paths, so the picker returns a
        // file path and not a content id.
        String picked = shadowOf(picker).getResultIntent().getData().getPath();
        assertTrue(picked, seeded.contains(picked));
        assertTrue(picker.isFinishing());
    }
}
