/*
 * Seeds a gallery and drives the preview screen and the file jobs started from it. setUp
 * initialises external storage, resets the static click-debounce time, registers ample free space
 * with ShadowStatFs, writes four PNG files through GalleryScreenData, syncs the database to four
 * images and keeps them in images. started idles the main looper and returns the intent an
 * activity started. preview launches a preview through a plain host activity and builds it from
 * that intent. stored reads an image record by path. Background jobs are awaited with
 * GalleryScreenData.waitFor on database or list state, then files on disk are checked. moveScreen
 * and moveOrCopy share the album-list steps between the move, copy and new-album tests.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import app.database.ImageDatabaseManager;
import app.storage.ExternalStorage;
import bus.EventBus;
import event.AlbumChangeEvent;
import photo.camera.beauty.makeup.camera.R;
import popup.PopupItem;

/**
 * Preview and the file jobs started from it, over three seeded pictures in DCIM/Camera and one in
 * Pictures/Trips: preview from a list and from an outside VIEW intent, rotate, rename, move, copy,
 * delete, share, wallpaper, collage. These screens are in the camera/gallery cycle: the test runs
 * once the cycle builds.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPreviewJobsTest {
    private Application app;
    private List<ImageEntity> images;
    private String tripPath;

    /**
     * A real 40×30 PNG encoded from an ARGB_8888 bitmap, so the seeded files decode as pictures.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        app = GalleryScreenData.setUp();
        ExternalStorage.init(app);
        // lastClickTime is a private static field, so it is reached by reflection and set with a
        // null target.
        java.lang.reflect.Field click = com.prisario.gallery.util.ProgressDrawables.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, -1000L); // the click debounce time is static and the test clock restarts at each test
        // Registers 1,000,000 total, free and available blocks for external storage, so free-space
        // checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Pictures p0, p1 and p2 get times 3000, 2000 and 1000, so p0 carries the largest value.
        for (int i = 0; i < 3; i++) GalleryScreenData.seed("DCIM/Camera", "p" + i + ".png", png(), 1000L * (3 - i));
        // seed returns the stored path, later used as the Trips file and its folder.
        tripPath = GalleryScreenData.seed("Pictures/Trips", "t.png", png(), 10);
        // Waits until the database holds all four seeded pictures before they are read back.
        GalleryScreenData.sync(4);
        images = ImageDatabaseManager.getInstance().getAllImages();
    }

    private Intent started(Activity from) {
        // Idling first lets posted startActivity calls happen before the intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private PhotoPreviewActivity preview(int position) {
        // A bare Activity is enough as the screen the preview is started from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.openPreviewActivity(host, images, position, null, false);
        // Building from the intent the host really started means the preview reads the same extras
        // it would in the app.
        return Robolectric.buildActivity(PhotoPreviewActivity.class, started(host)).setup().get();
    }

    private ImageEntity stored(String path) {
        return ImageDatabaseManager.getInstance().getImageByPath(path);
    }

    @Test
    public void previewFromAListStartsAtTheTappedPictureAndItsDetailButtonOpensDetails() {
        PhotoPreviewActivity a = preview(1);
        // The pager opens on the position handed to openPreviewActivity.
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.preview_view_pager)).getCurrentItem());
        a.findViewById(R.id.detail_btn).performClick();
        Intent details = started(a);
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        java.util.ArrayList<View> titles = new java.util.ArrayList<>(); // each section has its own title
        // findViewsWithText matches any text containing "Path", ignoring case. One match means the
        // title is not repeated.
        Robolectric.buildActivity(DetailActivity.class, details).setup().get().getWindow().getDecorView().findViewsWithText(titles, "Path", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
    }

    /** A favourite change while an album's preview is in the background reloads that album's pictures alone. */
    @Test
    public void aFavouriteChangeReloadsABackgroundAlbumPreviewWithThatAlbum() throws Exception {
        GroupEntity trips = null;
        // Picks the Trips bucket. trips stays null if no bucket has that name.
        for (GroupEntity g : ImageDatabaseManager.getInstance().queryBuckets(GalleryConfig.DEFAULT_DATA_TYPE)) if ("Trips".equals(g.getBucketName())) trips = g;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.openPreviewActivity(host, ImageDatabaseManager.getInstance().getGroupImages(trips, GalleryConfig.mediaType), 0, trips, false);
        // pause() puts the preview in the background before the event arrives.
        ActivityController<PhotoPreviewActivity> a = Robolectric.buildActivity(PhotoPreviewActivity.class, started(host)).setup().pause();
        // The private list is read by reflection. The same list object is watched, so the test
        // relies on it being reloaded in place.
        List<ImageEntity> shown = ReflectionHelpers.getField(a.get(), "mImageList");
        ImageEntity before = shown.get(0);

        EventBus.getDefault().post(AlbumChangeEvent.create(1));
        // Done once the first entry has been replaced or the list has emptied.
        GalleryScreenData.waitFor(() -> shown.isEmpty() || shown.get(0) != before);
        // A single Trips picture shows that only the album was reloaded, not all four pictures.
        assertEquals(1, shown.size());
        assertEquals(tripPath, shown.get(0).getPath());
        // Ends the paused screen so it does not outlive the test.
        a.stop().destroy();
    }

    @Test
    public void theSelectToggleOfAPickerPreviewSelectsThePicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        app.album.PictureSelector selector = new app.album.PictureSelector();
        // Opens in picking mode with the selector, starting at position 1.
        PhotoPreviewActivity.openSelectActivity(host, images, selector, 1);
        PhotoPreviewActivity a = Robolectric.buildActivity(PhotoPreviewActivity.class, started(host)).setup().get();
        a.findViewById(R.id.select_image).performClick();
        assertTrue(selector.isSelected(images.get(1)));
    }

    @Test
    public void thePlayButtonOfAVideoOpensThePlayerWhateverTheLoopMode() throws Exception {
        String clip = GalleryScreenData.seed("DCIM/Camera", "clip.mp4", new byte[16], 5);
        // A loop mode other than the one restored below is set. The play button must still start
        // the player.
        videoplay.BrightnessManager.getInstance().setLoopMode(2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.openPreviewActivity(host, Collections.singletonList(com.prisario.gallery.util.MediaFileUtils.createImageEntity(clip, 3, 64, 36, 1000)), 0, null, false);
        PhotoPreviewActivity a = Robolectric.buildActivity(PhotoPreviewActivity.class, started(host)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.preview_video_icon).performClick();
        // Restored right after the click, before the assertion, so the mode does not carry over to
        // other tests.
        videoplay.BrightnessManager.getInstance().setLoopMode(0);
        assertEquals(VideoPlayActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void anOutsideViewIntentOpensThatPicture() {
        // A file URI to the seeded Trips picture, as another app would send it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(tripPath)), "image/png");
        PhotoPreviewIntentActivity a = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> adapter = ((ViewPager2) a.findViewById(R.id.preview_view_pager)).getAdapter();
        // Exactly one page: the picture from the intent.
        assertEquals(1, adapter.getItemCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theShareButtonOfAnOutsideViewSharesThatPicture() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(tripPath)), "image/png");
        PhotoPreviewIntentActivity a = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.imagePager_share).performClick();
        // From an outside view, share goes straight to a chooser rather than to the share screen.
        assertEquals(Intent.ACTION_CHOOSER, started(a).getAction());
    }

    @Test
    public void rotateFromTheMenuTurnsThePictureAndStoresIt() {
        PhotoPreviewActivity a = preview(0);
        // The menu click is made directly with the rotate-right item, using the more button as the
        // anchor view.
        a.onMenuItemClick(PopupItem.create(R.string.rotate_right), a.findViewById(R.id.imagePager_more));
        // One right turn stores an orientation of 90 in the database record.
        assertEquals(90, stored(images.get(0).getPath()).getOrientation());
    }

    @Test
    public void renameKeepsTheExtensionAndMovesTheRecord() throws Exception {
        PhotoPreviewActivity a = preview(0);
        String old = images.get(0).getPath();
        // renameFile reports acceptance. The record and file move happen afterwards, which waitFor
        // covers.
        assertTrue(ImageOperations.renameFile(a, images.get(0), "renamed", null));
        // Same folder, new base name, and the original ".png" extension kept.
        String now = new File(new File(old).getParent(), "renamed.png").getAbsolutePath();
        // The database record at the new path is awaited before the files are checked.
        GalleryScreenData.waitFor(() -> stored(now) != null);
        assertTrue(new File(now).exists());
        assertFalse(new File(old).exists());
    }

    /** The move (or copy) screen for the first picture, its album list laid out: the new-album row first. */
    private RecyclerView moveScreen(boolean copy) throws Exception {
        PhotoPreviewActivity a = preview(0);
        MoveToAlbumActivity.openMoveActivity(a, Collections.singletonList(images.get(0)), copy);
        MoveToAlbumActivity m = Robolectric.buildActivity(MoveToAlbumActivity.class, started(a)).setup().get();
        // Waits until the list has more rows than the new-album row alone.
        GalleryScreenData.waitFor(() -> ((RecyclerView) m.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 1);
        RecyclerView list = m.findViewById(R.id.recyclerview);
        // Measuring and laying out at 1080×1920 creates the row views, so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void moveOrCopy(boolean copy) throws Exception {
        String source = images.get(0).getPath(); // the move sets the entity's path to the target
        RecyclerView list = moveScreen(copy);
        // Starts at 1 to skip the new-album row, then clicks the row titled Trips.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.album_item_title)).getText().toString().equals("Trips")) row.performClick();
        }
        // The target is the Trips folder plus the source file's own name.
        String target = new File(new File(tripPath).getParent(), new File(source).getName()).getAbsolutePath();
        GalleryScreenData.waitFor(() -> stored(target) != null);
        assertTrue(new File(target).exists());
        // After a copy the source remains, after a move it is gone, so its existence equals copy.
        assertEquals(copy, new File(source).exists());
    }

    @Test
    public void moveToAnotherAlbumFromTheMoveScreen() throws Exception {
        moveOrCopy(false);
    }

    @Test
    public void moveToANewAlbumStoresThePathWithOneSlash() throws Exception {
        // Expected record path: folder Moved directly under external storage, built by File with
        // single separators.
        String target = new File(Environment.getExternalStorageDirectory(), "Moved/" + new File(images.get(0).getPath()).getName()).getAbsolutePath();
        // Child 0 is the new-album row, which opens the name dialog.
        moveScreen(false).getChildAt(0).performClick();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Moved");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Passes only when a record exists under exactly that path string.
        GalleryScreenData.waitFor(() -> stored(target) != null);
    }

    @Test
    public void copyToAnotherAlbumFromTheCopyScreen() throws Exception {
        moveOrCopy(true);
    }

    @Test
    public void deleteFromThePreviewRemovesTheFileFromTheGallery() throws Exception {
        PhotoPreviewActivity a = preview(2);
        // The path is read before deleting, since the entity is what gets removed.
        String path = images.get(2).getPath();
        a.findViewById(R.id.imagePager_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Waits for both the record removal and the success toast.
        GalleryScreenData.waitFor(() -> stored(path) == null && ShadowToast.showedToast(app.getString(R.string.delete_success)));
        assertFalse(new File(path).exists());
    }

    @Test
    public void shareFromThePreviewOpensTheShareScreenAndShareImageSendsTheFile() {
        PhotoPreviewActivity a = preview(0);
        a.findViewById(R.id.imagePager_share).performClick();
        assertEquals(ShareActivity.class.getName(), started(a).getComponent().getClassName());
        // shareImage is called directly, apart from the share button checked above.
        ImageOperations.shareImage(a, images.get(0));
        Intent chooser = started(a);
        // The chooser wraps the SEND intent in EXTRA_INTENT, and its stream extra carries the
        // file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void collageFromThePreviewPicksPuzzleAndHandsThePicturesToTheEditor() {
        PhotoPreviewActivity a = preview(0);
        // The first two pictures, copied into a new list.
        ImageOperations.showCollageDialog(a, new java.util.ArrayList<>(images.subList(0, 2)));
        ShadowDialog.getLatestDialog().findViewById(R.id.collage_puzzle).performClick();
        CollageSelectActivity c = Robolectric.buildActivity(CollageSelectActivity.class, started(a)).setup().get();
        c.findViewById(R.id.btn_next).performClick();
        // Only the class-name prefix is checked, since the editor lives in another package.
        assertTrue(started(c).getComponent().getClassName().startsWith("com.prisario.photoeditor"));
    }
}
