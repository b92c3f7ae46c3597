/*
 * Builds, orders and converts the gallery's album and media lists, and derives search suggestions
 * from a media list. getAlbums joins the built-in albums from createSystemAlbums with the queried
 * buckets. sortAlbums then overlays stored per-album settings, lifts pinned albums to the top and
 * orders the rest by the stored album sort type and reverse flag. getAlbumImages orders one
 * album's items by the stored image sort type, and buildSearchAlbums runs the date, location and
 * type passes over one shared result list in a fixed order. Other helpers map between the gallery
 * and editor entity types, resolve a content Uri to a media row, and store search history as one
 * comma-joined string.
 */
package app.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.entity.SearchAlbum;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.AppContext;
import com.lb.library.IoUtil;
import com.lb.library.ListUtil;
import com.lb.library.StorageUtils;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;
import app.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class AlbumHelper {

    /**
     * Built once at class load from the external storage root. The camera, screenshot and collage
     * paths double as the album paths of the built-in albums in createSystemAlbums, and
     * picturesPath is matched in sortAlbums.
     */
    public static String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    public static String screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots";
    public static String screenshotsPicturesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots";
    public static String collagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Collages";
    public static String picturesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
    /**
     * Unlike the fields above, this is taken from the public downloads directory rather than
     * joined onto the storage root.
     */
    public static String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    /**
     * Copies each field one-to-one into a new editor Photo; the entity's last-modified value lands
     * in lastModify.
     */
    public static Photo toPhoto(final ImageEntity imageEntity) {
        final Photo photo = new Photo();
        photo.setId(imageEntity.getId());
        photo.setData(imageEntity.getPath());
        photo.setBucketId(imageEntity.getBucketId());
        photo.setBucketName(imageEntity.getBucketName());
        photo.setDateTaken(imageEntity.getDateTaken());
        photo.setLastModify(imageEntity.getLastModified());
        return photo;
    }

    /**
     * Overlays stored settings onto each album whose album path equals a stored album's path. Sort
     * keys, pin time and album type are always copied. The cover is copied only when the stored
     * cover path is non-empty and the file still exists, so a deleted cover falls back to the
     * album's own path. Albums with no stored match are left untouched, and if several stored
     * entries share a path the last one wins.
     */
    private static void applyAlbumSettings(final List<GroupEntity> list) {
        final List<GroupEntity> albums = ImageDatabaseManager.getInstance().getAlbums();
        for (final GroupEntity album : list) {
            for (final GroupEntity groupEntity : albums) {
                if (groupEntity.getAlbumPath().equals(album.getAlbumPath())) {
                    if (!TextUtils.isEmpty(groupEntity.getCoverPath()) && StorageUtils.exists(groupEntity.getCoverPath())) {
                        album.setPath(groupEntity.getCoverPath());
                        album.setCoverPath(groupEntity.getCoverPath());
                    }
                    album.setSort(groupEntity.getSort());
                    album.setPhotoAlbumSort(groupEntity.getPhotoAlbumSort());
                    album.setVideoAlbumSort(groupEntity.getVideoAlbumSort());
                    album.setDefaultSort(groupEntity.getDefaultSort());
                    album.setPinTime(groupEntity.getPinTime());
                    album.setAlbumType(groupEntity.getAlbumType());
                }
            }
        }
    }

    /** The sort key for a new album: one past the largest stored one, so it goes last. */
    public static int nextSort() {
        // Starting at 0 means an empty store yields 1 and negative stored keys never lower the
        // result; for example, stored sorts 0, 3 and 2 give 4.
        int max = 0;
        for (GroupEntity album : ImageDatabaseManager.getInstance().getAlbums()) {
            max = Math.max(max, album.getSort());
        }
        return max + 1;
    }

    public static boolean hasAlbumPath(final String albumPath) {
        // True when any album from queryAlbums(false) has exactly this album path; the match is
        // case-sensitive.
        return containsAlbumPath(ImageDatabaseManager.getInstance().queryAlbums(false), albumPath);
    }

    /**
     * An empty list counts as all pinned and returns true.
     */
    public static boolean allPinned(final List<GroupEntity> list) {
        for (final GroupEntity groupEntity : list) {
            if (!groupEntity.isPin()) {
                return false;
            }
        }
        return true;
    }

    public static boolean allVideos(final List<ImageEntity> list) {
        // Unlike allPinned, an empty or null list gives false, so "all videos" needs at least one
        // entry.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (final ImageEntity imageEntity : list) {
            if (imageEntity.isImage()) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsAlbumPath(final List<GroupEntity> list, final String s) {
        // Linear scan with case-sensitive equals; an empty list gives false.
        for (final GroupEntity groupEntity : list) {
            if (groupEntity.getAlbumPath().equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsVideoOrSpecial(final List<ImageEntity> list) {
        for (final ImageEntity imageEntity : list) {
            // Stops at the first entry that is a video, a GIF or an SVG file. Only a list of plain
            // images reaches the end and returns false, and so does an empty list.
            if (!imageEntity.isImage() || MediaFileUtils.isGifEntity(imageEntity) || MediaFileUtils.isSvgEntity(imageEntity)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemAlbum(final GroupEntity groupEntity) {
        // Ids 1, 2, 3, 4, 6 and 7 are the built-in albums made in createSystemAlbums; 8 and 9 also
        // count. sortAlbums uses this check to keep these albums at the front in its default
        // order.
        return groupEntity.getId() == 3 || groupEntity.getId() == 7 || groupEntity.getId() == 6 || groupEntity.getId() == 2 || groupEntity.getId() == 4 || groupEntity.getId() == 1 || groupEntity.getId() == 9 || groupEntity.getId() == 8;
    }

    public static boolean isSpecialBucket(final GroupEntity groupEntity) {
        final int bucketId = groupEntity.getBucketId();
        // Compares the album's bucket id against four bucket ids held by ImageDatabaseManager; the
        // album id is not consulted.
        return bucketId == ImageDatabaseManager.allBucketHash || bucketId == ImageDatabaseManager.systemBucketId || bucketId == ImageDatabaseManager.screenshotBucketId || bucketId == ImageDatabaseManager.reservedBucketId;
    }

    /**
     * Comparator body for getAlbumImages. Value 1 compares the pinyin forms of the paths and 5
     * compares the raw paths, both ignoring case. Value 2 puts smaller files first, and 7 puts the
     * newest last-modified first. Any other value puts the newest date taken first. getAlbumImages
     * may reverse the result afterwards.
     */
    private static int compareImages(final int sortField, final ImageEntity i, final ImageEntity j) {
        switch (sortField) {
            case 1:
                return PinyinUtils.toPinyin(i.getPath()).compareToIgnoreCase(PinyinUtils.toPinyin(j.getPath()));
            case 5:
                return i.getPath().compareToIgnoreCase(j.getPath());
            case 2:
                if (i.getSize() > j.getSize()) {
                    return 1;
                }
                if (i.getSize() == j.getSize()) {
                    return 0;
                }
                return -1;
            case 7:
                // The sign is reversed relative to the size case: a larger timestamp returns -1,
                // so the most recent item comes first.
                if (i.getLastModified() > j.getLastModified()) {
                    return -1;
                }
                if (i.getLastModified() == j.getLastModified()) {
                    return 0;
                }
                return 1;
            default:
                if (i.getDateTaken() > j.getDateTaken()) {
                    return -1;
                }
                if (i.getDateTaken() == j.getDateTaken()) {
                    return 0;
                }
                return 1;
        }
    }

    /**
     * A later pin time sorts first, so the most recently pinned album heads the pinned block in
     * sortAlbums.
     */
    private static int compareByPinTime(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        if (groupEntity.getPinTime() == groupEntity2.getPinTime()) {
            return 0;
        }
        if (groupEntity.getPinTime() > groupEntity2.getPinTime()) {
            return -1;
        }
        return 1;
    }

    private static int compareByBucketId(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // Tie-breaker pass. sortAlbums sorts by bucket id first and then by the real key, and
        // because Collections.sort is stable, albums that are equal on the key stay in bucket id
        // order. For example, two albums named Trip with bucket ids 9 and 4 end up as 4, then 9.
        return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
    }

    private static int compareByBucketName(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // When both names are present the order ignores case, so "beach" comes before "Zoo".
        if (!TextUtils.isEmpty(groupEntity.getBucketName()) && !TextUtils.isEmpty(groupEntity2.getBucketName())) {
            return groupEntity.getBucketName().compareToIgnoreCase(groupEntity2.getBucketName());
        }
        // Albums with an empty name sort after named ones, and two empty names compare equal.
        return Boolean.compare(TextUtils.isEmpty(groupEntity.getBucketName()), TextUtils.isEmpty(groupEntity2.getBucketName()));
    }

    private static int compareByBucketIdForCount(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
    }

    private static int compareByCountDesc(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // Larger count first. Comparing an album of 12 against one of 30 gives 30 - 12 = 18 > 0,
        // which moves the 30 album ahead.
        return groupEntity2.getCount() - groupEntity.getCount();
    }

    private static int compareByBucketIdForModified(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
    }

    private static int compareByLastModify(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // Newest last-modified first. Equal values return 0, so the earlier bucket id pass decides
        // their order.
        if (groupEntity.getLastModify() == groupEntity2.getLastModify()) {
            return 0;
        }
        if (groupEntity.getLastModify() > groupEntity2.getLastModify()) {
            return -1;
        }
        return 1;
    }

    private static int compareByBucketIdForDateTaken(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
    }

    private static int compareByDateTaken(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // Newest date taken first; ties keep the prior bucket id order.
        if (groupEntity.getDateTaken() == groupEntity2.getDateTaken()) {
            return 0;
        }
        if (groupEntity.getDateTaken() > groupEntity2.getDateTaken()) {
            return -1;
        }
        return 1;
    }

    private static int compareBySort(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
        // Ascending stored sort key, so a key taken from nextSort places a new album last.
        if (groupEntity.getSort() == groupEntity2.getSort()) {
            return 0;
        }
        if (groupEntity.getSort() < groupEntity2.getSort()) {
            return -1;
        }
        return 1;
    }

    /**
     * Resolves a Uri to a filesystem path. File Uris give their path directly. Content Uris are
     * queried, and the first row's _data column is used. Any exception or empty result yields
     * null, and the finally block closes the cursor on every exit.
     */
    private static String getPathFromUri(final Context context, final Uri uri) {
        Cursor query = null;
        try {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            query = context.getContentResolver().query(uri, null, null, null, null);
            // An unavailable or empty result means there is no row to read, so null is returned
            // before any column access.
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            final int columnIndex = query.getColumnIndex("_data");
            if (columnIndex != -1) {
                return query.getString(columnIndex);
            }
            // no path column: look the file up by its name and size instead
            final int columnIndex2 = query.getColumnIndex("_display_name");
            final int columnIndex3 = query.getColumnIndex("_size");
            if (columnIndex2 != -1 && columnIndex3 != -1) {
                return findPathByNameAndSize(context, query.getString(columnIndex2), query.getLong(columnIndex3));
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            IoUtil.closeQuietly(query);
        }
    }

    /**
     * Searches only external images and must match both display name and byte size. With several
     * matches, the first row the provider returns is used. No match, or an exception, gives null.
     */
    private static String findPathByNameAndSize(final Context context, final String s, final long n) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_display_name=? and _size = ?", new String[]{s, String.valueOf(n)}, null);
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            return query.getString(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            IoUtil.closeQuietly(query);
        }
    }

    private static void addLocationAlbums(final List<ImageEntity> list, final List<SearchAlbum> list2) {
        // Sorts the caller's list in place by address, so addDateAlbums must run before this. Null
        // addresses become the string "null" through String.valueOf, which keeps them together.
        Collections.sort(list, new Comparator<ImageEntity>() {
            @Override
            public int compare(final ImageEntity imageEntity, final ImageEntity imageEntity2) {
                return String.valueOf(imageEntity.getAddress()).compareTo(String.valueOf(imageEntity2.getAddress()));
            }
        });
        int n = 0;
        final ArrayList<ImageGroupEntity> list3 = new ArrayList<ImageGroupEntity>();
        String address = null;
        ImageGroupEntity imageGroupEntity = null;
        // Because the list is now sorted by address, equal addresses sit next to each other, and a
        // new group starts only when the address changes. Null addresses are grouped under the
        // unknow_address marker.
        for (final ImageEntity imageEntity : list) {
            final String current = imageEntity.getAddress() == null ? "unknow_address" : imageEntity.getAddress();
            if (imageGroupEntity == null || !current.equals(address)) {
                imageGroupEntity = new ImageGroupEntity();
                list3.add(imageGroupEntity);
                address = current;
            }
            imageGroupEntity.setTitle(current);
            imageGroupEntity.getImages().add(imageEntity);
        }
        // Largest groups first; the sort is stable, so groups of equal size keep their address
        // order.
        Collections.sort(list3, new Comparator<ImageGroupEntity>() {
            @Override
            public int compare(final ImageGroupEntity imageGroupEntity, final ImageGroupEntity imageGroupEntity2) {
                if (imageGroupEntity.getImages().size() > imageGroupEntity2.getImages().size()) {
                    return -1;
                }
                if (imageGroupEntity.getImages().size() == imageGroupEntity2.getImages().size()) {
                    return 0;
                }
                return 1;
            }
        });
        // Takes at most three groups, skipping the unknown-address group without counting it. For
        // example, groups of sizes 8 (unknown), 5, 4, 2 and 1 produce location entries for the 5,
        // 4 and 2 groups.
        for (final ImageGroupEntity imageGroupEntity2 : list3) {
            if (!imageGroupEntity2.getTitle().equals("unknow_address")) {
                if (n >= 3) {
                    break;
                }
                final SearchAlbum searchAlbum = new SearchAlbum(2, imageGroupEntity2.getTitle());
                searchAlbum.setKeyword(imageGroupEntity2.getTitle());
                list2.add(searchAlbum);
                ++n;
            }
        }
    }

    /**
     * Finds which of photo, video and GIF appear and stops once all three are seen. It adds a type
     * suggestion for each kind only when at least two kinds are present.
     */
    private static void addTypeAlbums(final List<ImageEntity> list, final List<SearchAlbum> result) {
        boolean hasPhoto = false;
        boolean hasGif = false;
        int typeCount = 0;
        boolean hasVideo = false;
        for (final ImageEntity imageEntity : list) {
            // An image is counted as a photo the first time. Only later images and videos reach
            // the GIF path check, so in a list of just one GIF that GIF counts as a photo, not as
            // a GIF.
            if (!hasPhoto && imageEntity.isImage()) {
                ++typeCount;
                hasPhoto = true;
            } else if (!hasVideo && !imageEntity.isImage()) {
                ++typeCount;
                hasVideo = true;
            } else {
                if (hasGif || !MediaFileUtils.isGifPath(imageEntity.getPath())) {
                    continue;
                }
                ++typeCount;
                hasGif = true;
            }
            if (typeCount >= 3) {
                break;
            }
        }
        // Example: a photo and a video give typeCount 2, which adds the photo and video entries. A
        // list of only photos gives typeCount 1 and adds nothing.
        if (typeCount > 1 && hasPhoto) {
            result.add(new SearchAlbum(4, AppContext.getInstance().getContext().getResources().getString(R.string.search_photo)));
        }
        if (typeCount > 1 && hasVideo) {
            result.add(new SearchAlbum(3, AppContext.getInstance().getContext().getResources().getString(R.string.search_video)));
        }
        if (typeCount > 1 && hasGif) {
            result.add(new SearchAlbum(5, AppContext.getInstance().getContext().getResources().getString(R.string.search_gif)));
        }
    }

    /**
     * Order matters here. addDateAlbums groups runs in the incoming order and caps the shared list
     * at three entries. addLocationAlbums then reorders the caller's list by address.
     * addTypeAlbums only tests presence, so the reorder does not affect it. The passed list is
     * left sorted by address.
     */
    public static List<SearchAlbum> buildSearchAlbums(final List<ImageEntity> list) {
        final ArrayList<SearchAlbum> list2 = new ArrayList<>();
        addDateAlbums(list, list2);
        addLocationAlbums(list, list2);
        addTypeAlbums(list, list2);
        return list2;
    }

    /**
     * Groups consecutive items that share a formatted date taken. Items must already be ordered by
     * date for each day to form one group; a day interrupted by other dates forms separate groups.
     */
    private static void addDateAlbums(final List<ImageEntity> list, final List<SearchAlbum> list2) {
        final ArrayList<ImageGroupEntity> list3 = new ArrayList<ImageGroupEntity>();
        String date = null;
        ImageGroupEntity imageGroupEntity = null;
        for (final ImageEntity imageEntity : list) {
            final String current = TimeUtils.formatDate(imageEntity.getDateTaken());
            if (imageGroupEntity == null || !current.equals(date)) {
                imageGroupEntity = new ImageGroupEntity();
                list3.add(imageGroupEntity);
                date = current;
            }
            imageGroupEntity.setTitle(current);
            imageGroupEntity.getImages().add(imageEntity);
        }
        Collections.sort(list3, new Comparator<ImageGroupEntity>() {
            @Override
            public int compare(final ImageGroupEntity imageGroupEntity, final ImageGroupEntity imageGroupEntity2) {
                if (imageGroupEntity.getImages().size() > imageGroupEntity2.getImages().size()) {
                    return -1;
                }
                if (imageGroupEntity.getImages().size() == imageGroupEntity2.getImages().size()) {
                    return 0;
                }
                return 1;
            }
        });
        for (final ImageGroupEntity imageGroupEntity2 : list3) {
            // The cap counts the shared result list. Since buildSearchAlbums calls this first on
            // an empty list, at most three date entries are added, taken from the largest groups.
            if (list2.size() >= 3) {
                break;
            }
            final SearchAlbum searchAlbum = new SearchAlbum(1, imageGroupEntity2.getTitle());
            searchAlbum.setKeyword(imageGroupEntity2.getTitle());
            list2.add(searchAlbum);
        }
    }

    /**
     * Joins the entries with a trailing comma, so [cat, dog] becomes "cat,dog,". getSearchHistory
     * splits on commas and drops empty pieces, so an entry that itself contains a comma comes back
     * as two entries.
     */
    public static void saveSearchHistory(final List<String> list) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next()).append(",");
        }
        SettingsManager.getInstance().setSearchHistory(sb.toString());
    }

    /**
     * Mutates the list in place. Stored settings are applied first, so pin time, sort keys and
     * album type come from the database before any ordering. Pinned albums are lifted out, ordered
     * by pin time, and put back at the front only after the optional reverse, so reversing never
     * moves them.
     */
    private static void sortAlbums(final List<GroupEntity> list) {
        applyAlbumSettings(list);
        final ArrayList<GroupEntity> list2 = new ArrayList<GroupEntity>();
        for (final GroupEntity groupEntity : list) {
            if (groupEntity.isPin()) {
                groupEntity.setAlbumType(2);
                list2.add(groupEntity);
            }
        }
        if (!list2.isEmpty()) {
            list.removeAll(list2);
            // removeAll takes the pinned albums out of the main list, so the branches below order
            // only unpinned albums.
            Collections.sort(list2, (first, second) -> compareByPinTime(first, second));
        }
        // Each two-step branch orders by bucket id first and then by the chosen key, and the
        // stable sort keeps bucket id order among ties. Value 4 orders by the stored sort key
        // alone. Any other value keeps the incoming order and only moves the front albums.
        final int x = SettingsManager.getInstance().getAlbumSortType();
        if (x == 1) {
            Collections.sort(list, (first, second) -> compareByBucketId(first, second));
            Collections.sort(list, (first, second) -> compareByBucketName(first, second));
        } else if (x == 2) {
            Collections.sort(list, (first, second) -> compareByBucketIdForCount(first, second));
            Collections.sort(list, (first, second) -> compareByCountDesc(first, second));
        } else if (x == 7) {
            Collections.sort(list, (first, second) -> compareByBucketIdForModified(first, second));
            Collections.sort(list, (first, second) -> compareByLastModify(first, second));
        } else if (x == 3) {
            Collections.sort(list, (first, second) -> compareByBucketIdForDateTaken(first, second));
            Collections.sort(list, (first, second) -> compareByDateTaken(first, second));
        } else if (x == 4) {
            Collections.sort(list, (first, second) -> compareBySort(first, second));
        } else {
            // Default order. Built-in albums, plus the Pictures album when that setting is on, are
            // marked type 2 and collected for the front; all other albums become type 1.
            final ArrayList<GroupEntity> list3 = new ArrayList<GroupEntity>();
            for (final GroupEntity groupEntity2 : list) {
                if (isSystemAlbum(groupEntity2) || (groupEntity2.getAlbumPath().equals(AlbumHelper.picturesPath) && SettingsManager.getInstance().isPicturesAlbumOnTop())) {
                    groupEntity2.setAlbumType(2);
                    list3.add(groupEntity2);
                } else {
                    groupEntity2.setAlbumType(1);
                }
            }
            list.removeAll(list3);
            // Inserting at index 0 keeps the collected albums in their current relative order. The
            // resulting order is saved through saveDefaultAlbums before any reverse is applied.
            list.addAll(0, list3);
            ImageDatabaseManager.getInstance().saveDefaultAlbums(list);
        }
        // The reverse applies to the whole unpinned list, so in the default order the front albums
        // end up last.
        if (SettingsManager.getInstance().isAlbumSortReverse()) {
            Collections.reverse(list);
        }
        if (!list2.isEmpty()) {
            list.addAll(0, list2);
        }
    }

    /**
     * Bucket id 2 becomes the entity id, matching toAlbum, which turns entity id 2 back into
     * bucket id 2. Every other bucket id is kept as the bucket id, and a screenshot bucket also
     * gets id 7, which isSystemAlbum counts as built-in. The long bucket id is narrowed to int.
     */
    public static GroupEntity toGroupEntity(final Album album) {
        final GroupEntity groupEntity = new GroupEntity();
        if ((int) album.getBucketId() == 2) {
            groupEntity.setId((int) album.getBucketId());
        } else {
            groupEntity.setBucketId((int) album.getBucketId());
            if (album.getBucketId() == ImageDatabaseManager.screenshotBucketId || album.getBucketId() == ImageDatabaseManager.screenshotBucketId) {
                groupEntity.setId(7);
            }
        }
        groupEntity.setBucketName(album.getBucketDisplayName());
        groupEntity.setCount(album.getCount());
        groupEntity.setPath(album.getBucketPath());
        return groupEntity;
    }

    /**
     * Builds the built-in albums and fills each one's stats for media type n; only albums with a
     * positive count are returned. Camera, video, favorites and screenshots each get type 2 and
     * the next sort key when included. Collages and location get them only when the album sort
     * type is 4. For example, with camera empty, video at 5 and favorites at 2, video gets sort 1
     * and favorites sort 2, because the index advances only for included albums.
     */
    private static List<GroupEntity> createSystemAlbums(final Context context, final int n) {
        final ArrayList<GroupEntity> list = new ArrayList<GroupEntity>();
        final GroupEntity groupEntity = new GroupEntity(1, context.getString(R.string.camera), AlbumHelper.cameraPath);
        final GroupEntity groupEntity2 = new GroupEntity(3, context.getString(R.string.video), "Videos");
        final GroupEntity groupEntity3 = new GroupEntity(2, context.getString(R.string.my_favorite), "Favorites");
        final GroupEntity groupEntity4 = new GroupEntity(7, context.getString(R.string.screenshot), AlbumHelper.screenshotPath);
        final GroupEntity groupEntity5 = new GroupEntity(6, context.getString(R.string.address), "Locations");
        final GroupEntity groupEntity6 = new GroupEntity(4, context.getString(R.string.collages), AlbumHelper.collagesPath);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity, n);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity2, n);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity3, n);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity4, n);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity5, n);
        ImageDatabaseManager.getInstance().fillGroupStats(groupEntity6, n);

        int sortIndex = 0;
        if (groupEntity.getCount() > 0) {
            groupEntity.setAlbumType(2);
            groupEntity.setSort(sortIndex);
            list.add(groupEntity);
        }
        if (groupEntity2.getCount() > 0) {
            groupEntity2.setAlbumType(2);
            groupEntity2.setSort(++sortIndex);
            list.add(groupEntity2);
        }
        if (groupEntity3.getCount() > 0) {
            groupEntity3.setAlbumType(2);
            groupEntity3.setSort(++sortIndex);
            list.add(groupEntity3);
        }
        if (groupEntity4.getCount() > 0) {
            groupEntity4.setAlbumType(2);
            groupEntity4.setSort(++sortIndex);
            list.add(groupEntity4);
        }
        if (groupEntity6.getCount() > 0) {
            if (SettingsManager.getInstance().getAlbumSortType() == 4) {
                groupEntity6.setAlbumType(2);
                groupEntity6.setSort(++sortIndex);
            }
            list.add(groupEntity6);
        }
        // When this setting is off, the location album is left out even with a positive count.
        if (SettingsManager.getInstance().isShowLocationAlbum()) {
            if (groupEntity5.getCount() > 0) {
                if (SettingsManager.getInstance().getAlbumSortType() == 4) {
                    groupEntity5.setAlbumType(2);
                    groupEntity5.setSort(++sortIndex);
                }
                list.add(groupEntity5);
                return list;
            }
        }
        return list;
    }

    /**
     * Fetches the album's items for media type n, then orders them through compareImages using the
     * stored image sort type.
     */
    public static List<ImageEntity> getAlbumImages(final GroupEntity groupEntity, final int n) {
        final List<ImageEntity> groupImages = ImageDatabaseManager.getInstance().getGroupImages(groupEntity, n);
        final int sortType = SettingsManager.getInstance().getSortType();
        final boolean reverse = SettingsManager.getInstance().isImageSortReverse();
        if (sortType == 6) {
            // Type 6 shuffles instead of sorting, and the check below skips the reverse flag for a
            // shuffle, since reversing a random order adds nothing.
            Collections.shuffle(groupImages);
        } else {
            Collections.sort(groupImages, new Comparator<ImageEntity>() {
                @Override
                public int compare(final ImageEntity imageEntity, final ImageEntity imageEntity2) {
                    return compareImages(sortType, imageEntity, imageEntity2);
                }
            });
        }
        if (reverse && sortType != 6) {
            Collections.reverse(groupImages);
        }
        return groupImages;
    }

    /**
     * Filters after getAlbums has sorted the full list, and in the default order also saved it, so
     * the saved order still holds the location album (id 6). The remaining albums keep their
     * sorted order.
     */
    public static List<GroupEntity> getAlbumsWithoutLocation(final Context context, final int n) {
        final List<GroupEntity> albums = getAlbums(context, n);
        ListUtil.removeIf(albums, new ListUtil.ListPredicate<GroupEntity>() {
            @Override
            public boolean test(final GroupEntity groupEntity) {
                return groupEntity.getId() == 6;
            }
        });
        return albums;
    }

    /**
     * Uses the configured media type and drops the video (id 3) and location (id 6) built-in
     * albums.
     */
    public static List<GroupEntity> getAlbumsWithoutVideoAndLocation(final Context context) {
        final List<GroupEntity> albums = getAlbums(context, GalleryConfig.mediaType);
        ListUtil.removeIf(albums, new ListUtil.ListPredicate<GroupEntity>() {
            @Override
            public boolean test(final GroupEntity groupEntity) {
                return groupEntity.getId() == 3 || groupEntity.getId() == 6;
            }
        });
        return albums;
    }

    /**
     * Uses the pick-image media type and also drops favorites (id 2).
     */
    public static List<GroupEntity> getAlbumsWithoutVideoLocationFavorite(final Context context) {
        final List<GroupEntity> albums = getAlbums(context, GalleryConfig.pickImageType);
        ListUtil.removeIf(albums, new ListUtil.ListPredicate<GroupEntity>() {
            @Override
            public boolean test(final GroupEntity groupEntity) {
                return groupEntity.getId() == 3 || groupEntity.getId() == 6 || groupEntity.getId() == 2;
            }
        });
        return albums;
    }

    public static List<GroupEntity> getAlbumsForDisplay(final Context context) {
        return getAlbumsWithoutVideoAndLocation(context);
    }

    /**
     * Only the stored albums from queryAlbums(true) go through sortAlbums here; no built-in albums
     * are added.
     */
    public static List<GroupEntity> getSortedAlbums(final Context context) {
        final List<GroupEntity> queryHiddenAlbums = ImageDatabaseManager.getInstance().queryAlbums(true);
        sortAlbums(queryHiddenAlbums);
        return queryHiddenAlbums;
    }

    /**
     * A null list gives an empty list. Otherwise the groups' images are concatenated into a new
     * list in group order.
     */
    public static List<ImageEntity> flattenImages(final List<ImageGroupEntity> list) {
        final ArrayList<ImageEntity> list2 = new ArrayList<ImageEntity>();
        if (list == null) {
            return list2;
        }
        for (int i = 0; i < list.size(); ++i) {
            list2.addAll(list.get(i).getImages());
        }
        return list2;
    }

    /**
     * createSystemAlbums returns a new list, so each call yields a fresh list that callers may
     * filter. The built-in albums lead only until sortAlbums reorders the combined list.
     */
    public static List<GroupEntity> getAlbums(final Context context, final int n) {
        final List<GroupEntity> list = createSystemAlbums(context, n);
        list.addAll(ImageDatabaseManager.getInstance().queryBuckets(n));
        sortAlbums(list);
        return list;
    }

    public static int getAlbumCount() {
        // The fixed 5 does not depend on which built-in albums createSystemAlbums would actually
        // include.
        return ImageDatabaseManager.getInstance().countBuckets() + 5;
    }

    /**
     * Resolves the Uri to a path, then reads the matching Files row, limited to MediaStore media
     * types 1 and 3 (images and videos), into a new ImageEntity. Returns null when the path cannot
     * be resolved, no row matches, or the query throws.
     */
    public static ImageEntity getImageEntityFromUri(final Context context, final Uri uri) {
        final String path = getPathFromUri(context, uri);
        if (path == null) {
            return null;
        }
        ImageEntity imageEntity = null;
        try {
            // The path is passed as a bound selection argument, so characters in it are matched
            // literally rather than parsed as part of the selection.
            final Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "_data=? AND media_type in (1, 3)", new String[]{path}, null);
            if (query != null) {
                if (query.getCount() > 0 && query.moveToFirst()) {
                    imageEntity = new ImageEntity();
                    AlbumManager.readImageEntity(query, imageEntity);
                }
                query.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imageEntity;
    }

    /**
     * Inverse of saveSearchHistory: it splits on commas and skips empty pieces, so the stored
     * trailing comma and an empty setting add no extra entries.
     */
    public static List<String> getSearchHistory() {
        final ArrayList<String> list = new ArrayList<String>();
        final String history = SettingsManager.getInstance().getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            for (final String s : history.split(",")) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /**
     * Orders only the queried buckets by a separate album list sort type and reverse flag, without
     * built-in albums or pin handling. Stored cover and sort settings are applied only for type 4,
     * which needs the stored sort key. Any value not handled keeps the query order.
     */
    public static List<GroupEntity> getAlbumsSortedByPreference() {
        final List<GroupEntity> albums = ImageDatabaseManager.getInstance().queryBuckets(GalleryConfig.mediaType);
        final int y = SettingsManager.getInstance().getAlbumListSortType();
        // Types 2, 7 and 3 follow the same two-pass pattern as sortAlbums: bucket id first, then
        // count, last-modified or date taken, each largest first.
        if (y == 2) {
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
                }
            });
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    return groupEntity2.getCount() - groupEntity.getCount();
                }
            });
        } else if (y == 7) {
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
                }
            });
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    if (groupEntity.getLastModify() == groupEntity2.getLastModify()) {
                        return 0;
                    }
                    if (groupEntity.getLastModify() > groupEntity2.getLastModify()) {
                        return -1;
                    }
                    return 1;
                }
            });
        } else if (y == 3) {
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    return Integer.valueOf(groupEntity.getBucketId()).compareTo(groupEntity2.getBucketId());
                }
            });
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    if (groupEntity.getDateTaken() == groupEntity2.getDateTaken()) {
                        return 0;
                    }
                    if (groupEntity.getDateTaken() > groupEntity2.getDateTaken()) {
                        return -1;
                    }
                    return 1;
                }
            });
        } else if (y == 4) {
            applyAlbumSettings(albums);
            Collections.sort(albums, new Comparator<GroupEntity>() {
                @Override
                public int compare(final GroupEntity groupEntity, final GroupEntity groupEntity2) {
                    if (groupEntity.getSort() == groupEntity2.getSort()) {
                        return 0;
                    }
                    if (groupEntity.getSort() < groupEntity2.getSort()) {
                        return -1;
                    }
                    return 1;
                }
            });
        }
        if (SettingsManager.getInstance().isAlbumListSortReverse()) {
            Collections.reverse(albums);
        }
        return albums;
    }

    /**
     * Entity id 2 is written as bucket id 2, mirroring toGroupEntity, and id 14 is written as
     * bucket id -100. Any other entity's own bucket id is used.
     */
    public static Album toAlbum(final GroupEntity groupEntity) {
        final Album album = new Album();
        long bucketId;
        if (groupEntity.getId() == 14) {
            bucketId = -100L;
        } else if (groupEntity.getId() == 2) {
            bucketId = groupEntity.getId();
        } else {
            bucketId = groupEntity.getBucketId();
        }
        album.setBucketId(bucketId);
        album.setBucketDisplayName(groupEntity.getBucketName());
        album.setCount(groupEntity.getCount());
        album.setBucketPath(groupEntity.getPath());
        return album;
    }


}
