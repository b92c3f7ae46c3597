/*
 * Tests the album screens over a seeded gallery: Trip holds a.jpg at time 1000 and b.jpg at 2000,
 * and Pets holds c.jpg at 3000, all synced into ImageDatabaseManager before each test. Screens are
 * built with Robolectric and then polled through GalleryScreenData.waitFor, because their lists
 * fill from background loads. Results are checked on the adapters, the visible title and the
 * database. The Trip GroupEntity found in setUp goes into intents as the group_entity extra, or as
 * JSON for the launcher shortcut.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.database.ImageDatabaseManager;
import photo.camera.beauty.makeup.camera.R;

/**
 * One album's screens (AlbumImageActivity, its launcher shortcut, rename, exclude, set cover, add pictures).
 * In the camera/gallery cycle: held back until the cycle compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    private static final byte[] JPEG = {1, 2, 3};
    private ImageDatabaseManager db;
    private GroupEntity trip;

    @Before
    public void setUp() throws Exception {
        GalleryScreenData.setUp();
        GalleryScreenData.seed("DCIM/Trip", "a.jpg", JPEG, 1000);
        GalleryScreenData.seed("DCIM/Trip", "b.jpg", JPEG, 2000);
        GalleryScreenData.seed("Pictures/Pets", "c.jpg", JPEG, 3000);
        // The count given is the number of seeded pictures: three here and four after the extra
        // seed in a later test.
        GalleryScreenData.sync(3);
        db = ImageDatabaseManager.getInstance();
        // Finds the Trip bucket by name among the default data type's buckets; Pets is not kept.
        for (GroupEntity g : db.queryBuckets(GalleryConfig.DEFAULT_DATA_TYPE)) if ("Trip".equals(g.getBucketName())) trip = g;
    }

    private AlbumImageActivity open(Intent intent) throws Exception {
        // Rows arrive from a background load, so the helper waits until the list has at least one
        // before returning the activity.
        ActivityController<AlbumImageActivity> c = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerview);
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return c.get();
    }

    @Test
    public void albumShowsItsPictures() throws Exception {
        Intent intent = new Intent().putExtra("group_entity", trip).putExtra("data_type", GalleryConfig.DEFAULT_DATA_TYPE);
        AlbumImageActivity activity = open(intent);
        // timeline view (the default): one date header and the two pictures
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.photo_name)).getText().toString());
    }

    @Test
    public void videoFoldersViewLeavesAlbumsInTheirTimeline() throws Exception {
        VideoAlbumActivity videos = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
        // Choosing Folder on the video albums screen changes how the video screens are shown; the
        // album screen opened afterwards must not take that setting.
        videos.onMenuItemClick(popup.PopupItem.create(R.string.folder), null);
        AlbumImageActivity activity = open(new Intent().putExtra("group_entity", trip));
        // still the timeline: one date header and the two pictures
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aPictureAddedToMediaStoreShowsInTheOpenAlbum() throws Exception {
        AlbumImageActivity activity = open(new Intent().putExtra("group_entity", trip));
        // d.jpg at 1500 falls between a and b, so all three pictures are dated the same day.
        GalleryScreenData.seed("DCIM/Trip", "d.jpg", JPEG, 1500);
        GalleryScreenData.sync(4);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The open album must refresh without being reopened: one date header plus three pictures
        // gives 4 rows.
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void shortcutOpensItsAlbum() throws Exception {
        // The JSON is built from the synced Trip bucket, so its bucket id and album path match the
        // database.
        String json = "{\"id\":0,\"bucketId\":" + trip.getBucketId() + ",\"bucketName\":\"Trip\",\"albumPath\":\"" + trip.getAlbumPath() + "\"}";
        Intent intent = new Intent("com.prisario.gallery.ACTION_SHORTCUT").putExtra("extra_data", json);
        AlbumImageActivity activity = open(intent);
        // timeline view (the default): one date header and the two pictures
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void brokenShortcutClosesTheScreen() {
        // A lone "{" is not valid JSON, so the screen must finish itself during setup.
        Intent intent = new Intent("com.prisario.gallery.ACTION_SHORTCUT").putExtra("extra_data", "{");
        assertTrue(Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void renameFromTheMenuRenamesTheAlbum() throws Exception {
        AlbumImageActivity activity = open(new Intent().putExtra("group_entity", trip));
        // The rename dialog is opened directly rather than through the menu; the new name is typed
        // into its edit field and then confirmed.
        activity.showRenameDialog(trip);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Holiday");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The rename reaches the database asynchronously, so the test polls for a bucket named
        // Holiday and then checks that the open screen's title changed too.
        GalleryScreenData.waitFor(() -> {
            for (GroupEntity g : db.queryBuckets(0)) if ("Holiday".equals(g.getBucketName())) return true;
            return false;
        });
        assertEquals("Holiday", ((TextView) activity.findViewById(R.id.photo_name)).getText().toString());
    }

    @Test
    public void excludeSwitchHidesTheAlbum() throws Exception {
        ExcludeAlbumActivity activity = Robolectric.buildActivity(ExcludeAlbumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Two rows, one per album.
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // measure(0, 0) is UNSPECIFIED in both directions; the layout at 1000 × 2000 creates the
        // row views that are clicked next.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.exclude_switch).performClick();
        // Turning on the first row's switch excludes that album, so the bucket count drops from 2
        // to 1.
        GalleryScreenData.waitFor(() -> db.queryBuckets(0).size() == 1);
    }

    @Test
    public void tappingAPictureMakesItTheCover() throws Exception {
        Intent intent = new Intent().putExtra("group_entity", trip);
        SetCoverActivity activity = Robolectric.buildActivity(SetCoverActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicking the last laid-out child must make a.jpg Trip's cover and close the screen
        // straight away.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
        List<GroupEntity> albums = db.queryBuckets(0);
        for (GroupEntity g : albums) if ("Trip".equals(g.getBucketName())) assertTrue(g.getPath().endsWith("a.jpg"));
    }

    @Test
    public void selectAllInThePlacesSelectsEveryPlace() throws Exception {
        // Addresses are written straight to the database: c.jpg in Oslo, and a.jpg and b.jpg in
        // Nice, which gives two places.
        for (com.prisario.gallery.entity.ImageEntity image : db.getAllImages()) {
            image.setAddress(image.getPath().endsWith("c.jpg") ? "Oslo" : "Nice");
            db.updateImageByPath(image, image.getPath());
        }
        AddressAlbumActivity activity = Robolectric.buildActivity(AddressAlbumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        GalleryScreenData.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Select mode is entered through the menu, then select all; the count label must read
        // selected_count formatted with 2.
        activity.onMenuItemClick(popup.PopupItem.create(R.string.select), null);
        activity.findViewById(R.id.select_all).performClick();
        assertEquals(activity.getString(R.string.selected_count, 2), ((TextView) activity.findViewById(R.id.select_count)).getText().toString());
    }

    @Test
    public void addPicturesAsksWhereToOnceSomethingIsPicked() throws Exception {
        Intent intent = new Intent().putExtra("group_entity", trip).putExtra("data_type", GalleryConfig.DEFAULT_DATA_TYPE);
        AddSelectPictureActivity activity = Robolectric.buildActivity(AddSelectPictureActivity.class, intent).setup().get();
        // The photo adapter is read from the activity's mPhotoAdapter field by reflection.
        GalleryScreenData.waitFor(() -> ReflectionHelpers.<RecyclerView.Adapter<?>>getField(activity, "mPhotoAdapter").getItemCount() > 0);
        // Completing with nothing picked shows no dialog; after select all, completing must show
        // one.
        activity.findViewById(R.id.image_to_complete).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.image_to_select_all).performClick();
        activity.findViewById(R.id.image_to_complete).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
