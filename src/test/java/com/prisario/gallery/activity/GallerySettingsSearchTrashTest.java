/*
 * Starts the trash, search, settings and similar-photo screens the way the app does and checks
 * what each shows or changes. Data comes either from real files synced through the MediaStore
 * helpers or, for trash, from entities handed straight to the trash manager. Each test waits on a
 * list's item count or on manager state, because loading happens off the test thread. Native
 * graphics mode lets the picture helper draw and encode real pixels that the similar scan can
 * compare.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import photo.camera.beauty.makeup.camera.R;
import popup.PopupItem;
import trash.TrashManager;

/**
 * Trash, search, settings and the similar-photo scan, each started as the app starts it.
 * In the camera/gallery cycle: held back until the cycle compiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GallerySettingsSearchTrashTest {

    @Before
    public void setUp() throws Exception {
        GalleryScreenData.setUp();
    }

    /** A 64x64 picture, dark below the diagonal, or dark on the left half when flipped. */
    private static byte[] png(boolean flipped) {
        // At pixel (10, 20) the plain picture is black, because 10 < 20, and the flipped one is
        // black, because 10 < 32; at (40, 20) both are white.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) b.setPixel(x, y, (flipped ? x < 32 : x < y) ? Color.BLACK : Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes a three-byte file into .trash and gives the trash manager an entity whose original
     * path is DCIM/Trip/<name>, so a restore has a place to return the file to.
     */
    private static ImageEntity trashed(String name) throws Exception {
        File trashDir = new File(Environment.getExternalStorageDirectory(), ".trash");
        trashDir.mkdirs();
        File file = new File(trashDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        File original = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/" + name);
        ImageEntity e = new ImageEntity();
        e.setPath(file.getAbsolutePath());
        e.setOriginalPath(original.getAbsolutePath());
        e.setTrashTime(System.currentTimeMillis());
        // The bucket id is the hash of the lowercased parent folder of the original path.
        e.setBucketId(original.getParent().toLowerCase().hashCode());
        e.setBucketName("Trip");
        TrashManager.getInstance().addToTrash(e);
        return e;
    }

    /**
     * Looks the list up first, then blocks until the given condition holds.
     */
    private static RecyclerView list(android.app.Activity a, BooleanSupplier ready) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        GalleryScreenData.waitFor(ready);
        return list;
    }

    @Test
    public void trashListsRestoresAndEmpties() throws Exception {
        trashed("a.jpg");
        trashed("b.jpg");
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class).setup().get();
        RecyclerView list = trash.findViewById(R.id.recyclerview);
        // Both trashed entries must be listed before the restore starts.
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The restore button is pressed with no item chosen, yet the trash list is then expected
        // to empty, so the restore covers both entries.
        trash.findViewById(R.id.image_main_tv_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        GalleryScreenData.waitFor(() -> TrashManager.getInstance().getTrashList().isEmpty());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/a.jpg").exists());

        trashed("c.jpg");
        // After c is trashed, run() is called and the list is then expected to hold c alone.
        trash.run();
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 1);
        trash.onMenuItemClick(PopupItem.create(R.string.trash_empty), trash.findViewById(R.id.image_main_iv_function_pup));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        GalleryScreenData.waitFor(() -> TrashManager.getInstance().getTrashList().isEmpty());
    }

    @Test
    public void aDayOfTheSearchScreenOpensWithItsPictures() throws Exception {
        GalleryScreenData.seed("DCIM/Trip", "beach.jpg", new byte[]{1}, 1000);
        // The second picture is taken three days of milliseconds after the first, so the two fall
        // on different days and the day list shows two entries.
        GalleryScreenData.seed("DCIM/Trip", "city.jpg", new byte[]{1}, 3 * 86_400_000L);
        GalleryScreenData.sync(2);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView days = search.findViewById(R.id.time_recyclerview);
        GalleryScreenData.waitFor(() -> days.getAdapter().getItemCount() == 2);
        // Measuring with unspecified specs and then laying out creates the day rows, so the first
        // one can be clicked.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 1000);
        days.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        AlbumImageActivity day = Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
        // timeline: the day's header and its one picture
        RecyclerView list = list(day, () -> ((RecyclerView) day.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchByNameShowsTheMatchingPictures() throws Exception {
        GalleryScreenData.seed("DCIM/Trip", "beach.jpg", new byte[]{1}, 1000);
        GalleryScreenData.seed("DCIM/Trip", "city.jpg", new byte[]{1}, 2000);
        GalleryScreenData.sync(2);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("beach");
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // Waits until the result panel is visible and has at least one match; the default panel
        // must then be hidden.
        GalleryScreenData.waitFor(() -> search.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.default_layout).getVisibility());
    }

    @Test
    public void eachSwitchFlipsItsSetting() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsManager s = SettingsManager.getInstance();
        // Nine switches, read back through the nine getters in the same order below.
        int[] ids = {R.id.hide_pic_switch, R.id.hide_video_switch, R.id.show_pic_time_switch, R.id.show_pic_addr_switch,
                R.id.show_location_album_switch, R.id.show_sd_logo_switch, R.id.auto_play_video_switch, R.id.slide_shuffle_switch,
                R.id.auto_slide_switch};
        // The switches are never reset between rounds, so each click starts from the state the
        // earlier clicks left behind.
        for (int id : ids) {
            boolean[] before = {s.isHidePic(), s.isHideVideo(), s.isShowDate(), s.isShowAddress(), s.isShowLocationAlbum(),
                    s.isShowSDLogo(), s.isAutoPlayVideo(), s.isSlideShuffle(), s.isAutoSlide()};
            View sw = setting.findViewById(id);
            boolean was = sw.isSelected();
            sw.performClick();
            assertNotEquals(was, sw.isSelected());
            boolean[] after = {s.isHidePic(), s.isHideVideo(), s.isShowDate(), s.isShowAddress(), s.isShowLocationAlbum(),
                    s.isShowSDLogo(), s.isAutoPlayVideo(), s.isSlideShuffle(), s.isAutoSlide()};
            // Exactly one of the nine settings may change per click; a switch bound to the wrong
            // setting, or to two of them, makes this count differ from 1.
            int changed = 0;
            for (int i = 0; i < before.length; i++) if (before[i] != after[i]) changed++;
            assertEquals(1, changed);
        }
    }

    @Test
    public void hidePicturesLeavesThemOutOfTheGalleryAtOnce() throws Exception {
        GalleryScreenData.seed("DCIM/Trip", "beach.jpg", new byte[]{1}, 1000);
        GalleryScreenData.sync(1);
        // The config is loaded after the sync, so it reads the settings state that is current when
        // the test runs.
        com.prisario.gallery.util.GalleryConfig.init();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.hide_pic_switch).performClick();
        // The list is read with no wait, so the hide setting must already apply when the click
        // returns.
        assertTrue(app.database.ImageDatabaseManager.getInstance().getAllImages().isEmpty());
    }

    @Test
    public void similarScanGroupsEqualPictures() throws Exception {
        // Two files with the same bytes, one with mirrored content and one empty file that cannot
        // be decoded.
        String a = GalleryScreenData.seed("DCIM/Trip", "a.png", png(false), 1000);
        GalleryScreenData.seed("DCIM/Trip", "a_copy.png", png(false), 2000);
        GalleryScreenData.seed("DCIM/Trip", "other.png", png(true), 3000);
        GalleryScreenData.seed("DCIM/Trip", "broken.png", new byte[0], 4000);
        GalleryScreenData.sync(4);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.similar_pic_view).performClick();
        // Advances the main looper clock by 150 ms, so a launch posted with a short delay can run
        // before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent started = shadowOf(setting).getNextStartedActivity();
        SimilarPhotoScanActivity scan = Robolectric.buildActivity(SimilarPhotoScanActivity.class, started).setup().get();
        RecyclerView list = scan.findViewById(R.id.recyclerview);
        // one header and the two equal pictures; the different and the undecodable files are left out
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The delete only shows a confirm dialog; until that is confirmed, the first picture must
        // still be on disk.
        scan.findViewById(R.id.similar_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(new File(a).exists());
    }
}
