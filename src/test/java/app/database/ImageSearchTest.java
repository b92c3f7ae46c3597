/*
 * Checks ImageDatabaseManager's search queries against three pictures that setUp seeds and syncs
 * with AlbumManagerTest's helpers: beach.jpg and beach2.jpg in Trip, cat.jpg in Pets. A
 * SearchAlbum of type 0 carries a word and one of type 1 a day string from TimeUtils.formatDate.
 * Several keys in a list narrow the result, and the address test writes addresses into stored rows
 * before reading the albums grouped by them.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchAlbum;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.album.AlbumHelper;
import local.MediaStoreProvider;

/** The search screen's queries: words match names and albums, a day key matches that day, keys combine; address albums. */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {
    /**
     * Milliseconds in a day; dates taken are built from it so each picture's day is known.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private ImageDatabaseManager db;
    private String beach, beachLater, pets;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        AlbumManagerTest.resetSingletons();
        GalleryConfig.mediaType = GalleryConfig.DEFAULT_DATA_TYPE;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        beach = AlbumManagerTest.seed("DCIM/Trip", "beach.jpg", 1, 10 * DAY);
        beachLater = AlbumManagerTest.seed("DCIM/Trip", "beach2.jpg", 1, 20 * DAY);
        // Five seconds after beach and on the same day in any time zone, since zone offsets are
        // whole minutes and no local midnight can fall in that gap; beachLater is ten days later.
        pets = AlbumManagerTest.seed("Pictures/Pets", "cat.jpg", 1, 10 * DAY + 5000);
        db = ImageDatabaseManager.getInstance();
        AlbumManager.getInstance().refresh();
        AlbumManagerTest.waitFor(() -> db.countImages() == 3);
    }

    private static String day(ImageEntity image) {
        // Gives the same day string a type 1 key carries, so a key built from a picture matches
        // its own day.
        return TimeUtils.formatDate(image.getDateTaken());
    }

    @Test
    public void wordsFindPicturesByNameAndAlbumsByName() {
        // Upper case still matches beach.jpg and beach2.jpg, so word matching ignores case.
        List<ImageEntity> found = db.searchImages(Collections.singletonList(new SearchAlbum(0, "BEACH")));
        assertEquals(2, found.size());
        // pictures without a place still give the day suggestions
        assertEquals(1, AlbumHelper.buildSearchAlbums(found).get(0).getType());
        // Finds cat.jpg through its album name Pets, not its file name.
        assertEquals(1, db.searchImages(Collections.singletonList(new SearchAlbum(0, "pets"))).size());
        assertEquals("Trip", db.queryAlbumsBySearch(Collections.singletonList(new SearchAlbum(0, "tri"))).get(0).getBucketName());
    }

    @Test
    public void dayKeyFindsThatDayAndCombinesWithWords() {
        String firstDay = day(db.getImageByPath(beach));
        List<ImageEntity> sameDay = db.searchImages(Collections.singletonList(new SearchAlbum(1, firstDay)));
        // beach at 10 days and cat 5 seconds later share the day; beachLater does not.
        assertEquals(2, sameDay.size());
        List<ImageEntity> both = db.searchImages(Arrays.asList(new SearchAlbum(1, firstDay), new SearchAlbum(0, "cat")));
        // Both keys must hold: the day admits beach and cat, the word only cat.
        assertEquals(1, both.size());
        assertEquals(pets, both.get(0).getPath());
        // A day key finds pictures but no albums.
        assertEquals(0, db.queryAlbumsBySearch(Collections.singletonList(new SearchAlbum(1, firstDay))).size());
        assertEquals(beachLater, db.searchImages(Collections.singletonList(new SearchAlbum(1, day(db.getImageByPath(beachLater))))).get(0).getPath());
    }

    @Test
    public void anAddressAlbumShowsThePicturesOfItsAddressOnly() {
        for (String path : new String[]{beach, beachLater, pets}) {
            ImageEntity image = db.getImageByPath(path);
            // Two Nice pictures and one Oslo picture, so the address albums should hold 2 and 1.
            image.setAddress(path.equals(pets) ? "Oslo" : "Nice");
            db.updateImageByPath(image, path);
        }
        List<GroupEntity> albums = db.queryAddressAlbums();
        assertEquals(2, albums.size());
        for (GroupEntity album : albums) {
            List<ImageEntity> images = db.getGroupImages(album, GalleryConfig.DEFAULT_DATA_TYPE);
            assertEquals(album.getBucketName().equals("Nice") ? 2 : 1, images.size());
            for (ImageEntity image : images) assertEquals(album.getBucketName(), image.getAddress());
        }
    }
}
