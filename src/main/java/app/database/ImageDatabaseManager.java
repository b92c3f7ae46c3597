/*
 * Reads and writes the image, album and app tables behind the gallery through one lazily built
 * singleton, whose helper hands out the writable database on every call. Reads go through
 * queryImages, which orders rows newest first. Their results are then filtered, grouped by day
 * label, or folded into per-bucket, per-address or per-day albums by addToStats, where the first
 * image added, the newest, becomes the cover. Saved album rows (sort keys, pin time, type, cover)
 * are laid over bucket albums by album path. Writes cover the MediaStore sync through apply,
 * captured files, favourites, renames, hiding a bucket through exclude_time, and share-app counts.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.lb.library.AppContext;
import com.lb.library.IoUtil;
import com.prisario.gallery.entity.AppUsage;
import com.prisario.photoeditor.entity.Album;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.entity.SearchAlbum;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.PinyinUtils;

/**
 * The gallery's query layer over photoedit.db (PhotoEditDatabaseHelper): images, albums, share-app usage.
 * Data types: 0 pictures and videos, 1 pictures, 3 videos. System album ids: 1 camera, 2 favourites,
 * 3 videos, 4 collages, 6 locations, 7 screenshots, 9 a day (search).
 */
public class ImageDatabaseManager {
    /**
     * Absolute path of primary external storage; the bucket ids below are computed once from fixed
     * folders under it, when the class loads.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Buckets that the system albums show: camera, collages, and the two screenshot folders. */
    public static final int systemBucketId = PinyinUtils.getBucketId(ROOT + "/DCIM/Camera");
    public static final int allBucketHash = PinyinUtils.getBucketId(ROOT + "/DCIM/Collages");
    public static final int screenshotBucketId = PinyinUtils.getBucketId(ROOT + "/DCIM/Screenshots");
    public static final int reservedBucketId = PinyinUtils.getBucketId(ROOT + "/Pictures/Screenshots");

    /**
     * A row is visible when it is neither deleted nor hidden; a nonzero timestamp in either column
     * means that state is set.
     */
    private static final String VISIBLE = "delete_time = 0 AND exclude_time = 0";
    /**
     * Newest first; _id breaks ties between rows with the same time, so the order is stable.
     */
    private static final String ORDER = "_time DESC, _id DESC";
    private static volatile ImageDatabaseManager instance;
    private final PhotoEditDatabaseHelper helper;

    private ImageDatabaseManager(Context context) {
        helper = new PhotoEditDatabaseHelper(context);
    }

    public static ImageDatabaseManager getInstance() {
        if (instance == null) {
            synchronized (ImageDatabaseManager.class) {
                if (instance == null) instance = new ImageDatabaseManager(AppContext.getInstance().getContext());
            }
        }
        return instance;
    }

    /**
     * Every call asks the helper for the writable database; callers never close it.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Picks the media_type filter: 1 gives media_type = 1, 3 gives media_type = 3, and any other
     * value (0 included) gives both.
     */
    private static String typeClause(int dataType) {
        return dataType == 1 ? "media_type = 1" : dataType == 3 ? "media_type = 3" : "media_type in (1, 3)";
    }

    // ---- reading images

    private List<ImageEntity> queryImages(String selection, String[] args, String limit) {
        List<ImageEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query("image", null, selection, args, null, null, ORDER, limit);
            while (cursor.moveToNext()) {
                list.add(readImage(cursor));
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return list;
    }

    private static ImageEntity readImage(Cursor c) {
        ImageEntity e = new ImageEntity();
        // getColumnIndexOrThrow fails at once if the table lacks a column, rather than reading a
        // wrong index.
        e.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        e.setMediaId(c.getLong(c.getColumnIndexOrThrow("media_id")));
        e.setPath(c.getString(c.getColumnIndexOrThrow("_data")));
        e.setSize(c.getLong(c.getColumnIndexOrThrow("_size")));
        e.setDateTaken(c.getLong(c.getColumnIndexOrThrow("_time")));
        e.setLastModified(c.getLong(c.getColumnIndexOrThrow("last_modify")));
        e.setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
        e.setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
        e.setAddressCountry(c.getString(c.getColumnIndexOrThrow("address_country")));
        e.setAddressAdminArea(c.getString(c.getColumnIndexOrThrow("address_admin_area")));
        e.setAddressSubAdminArea(c.getString(c.getColumnIndexOrThrow("address_sub_admin_area")));
        e.setAddressLocality(c.getString(c.getColumnIndexOrThrow("address_locality")));
        e.setAddressSubLocality(c.getString(c.getColumnIndexOrThrow("address_sub_locality")));
        e.setAddressThoroughfare(c.getString(c.getColumnIndexOrThrow("address_thoroughfare")));
        e.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
        e.setFullAddress(c.getString(c.getColumnIndexOrThrow("full_address")));
        e.setMediaType(c.getInt(c.getColumnIndexOrThrow("media_type")));
        e.setBucketId(c.getInt(c.getColumnIndexOrThrow("bucket_id")));
        e.setBucketName(c.getString(c.getColumnIndexOrThrow("bucket_name")));
        e.setOrientation(c.getInt(c.getColumnIndexOrThrow("orientation")));
        e.setCollectTime(c.getLong(c.getColumnIndexOrThrow("collect_time")));
        e.setExcludeTime(c.getLong(c.getColumnIndexOrThrow("exclude_time")));
        e.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
        e.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
        e.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
        return e;
    }

    private static ContentValues toValues(ImageEntity e) {
        ContentValues v = new ContentValues();
        v.put("media_id", e.getMediaId());
        v.put("_data", e.getPath());
        v.put("_size", e.getSize());
        // _time falls back to the modified time when there is no taken date: taken 0 and modified
        // 7000 store 7000, so ordering and day grouping always get a time.
        v.put("_time", e.getDateTaken() > 0 ? e.getDateTaken() : e.getLastModified());
        v.put("last_modify", e.getLastModified());
        v.put("longitude", e.getLongitude());
        v.put("latitude", e.getLatitude());
        v.put("address_country", e.getAddressCountry());
        v.put("address_admin_area", e.getAddressAdminArea());
        v.put("address_sub_admin_area", e.getAddressSubAdminArea());
        v.put("address_locality", e.getAddressLocality());
        v.put("address_sub_locality", e.getAddressSubLocality());
        v.put("address_thoroughfare", e.getAddressThoroughfare());
        v.put("address", e.getAddress());
        v.put("full_address", e.getFullAddress());
        v.put("media_type", e.getMediaType());
        v.put("bucket_id", e.getBucketId());
        v.put("bucket_name", e.getBucketName());
        v.put("orientation", e.getOrientation());
        v.put("collect_time", e.getCollectTime());
        v.put("exclude_time", e.getExcludeTime());
        v.put("width", e.getWidth());
        v.put("height", e.getHeight());
        v.put("duration", e.getDuration());
        return v;
    }

    /** The selection of a system album by its id, or of the group's bucket. */
    private static String groupClause(GroupEntity group, List<String> args) {
        // Bind values are appended to args in the same order as the ? marks in the returned
        // clause; any id not listed falls to default and is treated as a folder album keyed by its
        // bucket id.
        switch (group.getId()) {
            case 1:
                args.add(String.valueOf(systemBucketId));
                return "bucket_id = ?";
            case 2:
                return "collect_time > 0";
            case 3:
                return "media_type = 3";
            case 4:
                args.add(String.valueOf(allBucketHash));
                return "bucket_id = ?";
            case 6:
                // an album of queryAddressAlbums holds one address; the Locations album (with its path) holds them all
                if (group.getAlbumPath() == null) {
                    args.add(group.getBucketName());
                    return "address = ?";
                }
                return "address IS NOT NULL AND address != ''";
            case 9:
                // a day of the search screen, from its oldest to its newest picture
                args.add(String.valueOf(group.getStartTime()));
                args.add(String.valueOf(group.getEndTime()));
                return "_time BETWEEN ? AND ?";
            case 7:
                args.add(String.valueOf(screenshotBucketId));
                args.add(String.valueOf(reservedBucketId));
                return "bucket_id in (?, ?)";
            default:
                args.add(String.valueOf(group.getBucketId()));
                return "bucket_id = ?";
        }
    }

    public List<ImageEntity> getAllImages() {
        return queryImages(VISIBLE + " AND " + typeClause(GalleryConfig.mediaType), null, null);
    }

    public List<ImageEntity> getPhotos() {
        return queryImages(VISIBLE + " AND " + typeClause(1), null, null);
    }

    public int countImages() {
        return count("SELECT count(*) FROM image WHERE " + VISIBLE + " AND " + typeClause(GalleryConfig.mediaType), null);
    }

    /** The images of one album; a bucket album shows its images even while the bucket is hidden. */
    public List<ImageEntity> getGroupImages(GroupEntity group, int dataType) {
        List<String> args = new ArrayList<>();
        // Deleted rows are always left out; hidden rows are filtered only for system albums, on
        // the next line.
        String where = groupClause(group, args) + " AND " + typeClause(dataType) + " AND delete_time = 0";
        if (isSystemGroup(group)) where += " AND exclude_time = 0";
        return queryImages(where, args.toArray(new String[0]), null);
    }

    private static boolean isSystemGroup(GroupEntity group) {
        int id = group.getId();
        return id == 1 || id == 2 || id == 3 || id == 4 || id == 6 || id == 7 || id == 9;
    }

    public List<ImageEntity> getImagesOfGroups(List<GroupEntity> groups, int dataType) {
        // The LinkedHashSet drops images that appear in more than one group and keeps first-seen
        // order; what counts as a duplicate depends on ImageEntity's equals and hashCode.
        LinkedHashSet<ImageEntity> set = new LinkedHashSet<>();
        for (GroupEntity group : groups) {
            set.addAll(getGroupImages(group, dataType));
        }
        return new ArrayList<>(set);
    }

    public List<ImageGroupEntity> getGroupedImages(GroupEntity group, int dataType) {
        return groupByDate(getGroupImages(group, dataType));
    }

    public List<ImageGroupEntity> getAllImageGroups() {
        return groupByDate(getAllImages());
    }

    public List<ImageGroupEntity> getImageGroupsExcludingBucket(int bucketId, int dataType) {
        return groupByDate(queryImages(VISIBLE + " AND " + typeClause(dataType) + " AND bucket_id != ?",
                new String[]{String.valueOf(bucketId)}, null));
    }

    /** Runs of images with the same day label, in the order given (newest first). */
    private static List<ImageGroupEntity> groupByDate(List<ImageEntity> images) {
        // Keyed by the formatted label, so every image with the same label joins one group; groups
        // follow first appearance, which for newest-first input puts the newest day first.
        Map<String, ImageGroupEntity> groups = new LinkedHashMap<>();
        for (ImageEntity image : images) {
            String title = TimeUtils.formatDate(image.getDateTaken());
            ImageGroupEntity group = groups.get(title);
            if (group == null) {
                group = new ImageGroupEntity();
                group.setTitle(title);
                groups.put(title, group);
            }
            group.getImages().add(image);
        }
        return new ArrayList<>(groups.values());
    }

    /** Videos of one bucket, or of all buckets for 0; hidden buckets only when includeExcluded. */
    public List<ImageEntity> getVideosByBucket(boolean includeExcluded, long bucketId) {
        // Deleted rows are always left out; the exclude_time filter is added only when
        // includeExcluded is false.
        String where = "delete_time = 0 AND media_type = 3" + (includeExcluded ? "" : " AND exclude_time = 0");
        if (bucketId == 0) return queryImages(where, null, null);
        return queryImages(where + " AND bucket_id = ?", new String[]{String.valueOf(bucketId)}, null);
    }

    public List<ImageEntity> getRecentImagesInBucket(int bucketId) {
        // Unlike VISIBLE, this keeps hidden rows, so a hidden bucket still lists its items.
        return queryImages("delete_time = 0 AND " + typeClause(0) + " AND bucket_id = ?", new String[]{String.valueOf(bucketId)}, null);
    }

    public String getLatestImagePath() {
        // With ORDER newest first and limit 1, the only row is the latest visible item; an empty
        // result gives null.
        List<ImageEntity> list = queryImages(VISIBLE + " AND " + typeClause(0), null, "1");
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    public String getLatestImagePathInBucket(int bucketId) {
        List<ImageEntity> list = queryImages("delete_time = 0 AND " + typeClause(0) + " AND bucket_id = ?", new String[]{String.valueOf(bucketId)}, "1");
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    public ImageEntity getImageByPath(String path) {
        // No visibility filter, so deleted or hidden rows are returned too.
        List<ImageEntity> list = queryImages("_data = ?", new String[]{path}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Visible images that match every key: 1 a day, 2 a place, 3 videos, 4 photos, 5 GIFs, else words of path, album, place or day. */
    public List<ImageEntity> searchImages(List<SearchAlbum> keys) {
        // Each key narrows the previous result, so keys combine with AND; an empty key list
        // returns every visible image.
        List<ImageEntity> list = queryImages(VISIBLE + " AND " + typeClause(GalleryConfig.mediaType), null, null);
        for (SearchAlbum key : keys) {
            List<ImageEntity> kept = new ArrayList<>();
            for (ImageEntity image : list) if (matchesKey(image, key)) kept.add(image);
            list = kept;
        }
        return list;
    }

    private static boolean matchesKey(ImageEntity image, SearchAlbum key) {
        // A null key text counts as empty text, and every comparison is made in lower case.
        String text = key.getText() == null ? "" : key.getText().toLowerCase();
        String day = TimeUtils.formatDate(image.getDateTaken()).toLowerCase();
        String address = image.getAddress() == null ? "" : image.getAddress().toLowerCase();
        switch (key.getType()) {
            // Type 1 needs the image's day label to equal the text exactly, while type 2 and the
            // default match substrings.
            case 1: return day.equals(text);
            case 2: return address.contains(text);
            case 3: return !image.isImage();
            case 4: return image.isImage();
            case 5: return MediaFileUtils.isGifPath(image.getPath());
            default:
                // Any one of path, day label, bucket name or address containing the text is
                // enough.
                return (image.getPath() != null && image.getPath().toLowerCase().contains(text)) || day.contains(text)
                        || (image.getBucketName() != null && image.getBucketName().toLowerCase().contains(text)) || address.contains(text);
        }
    }

    public List<ImageEntity> getAddressImages() {
        return queryImages(VISIBLE + " AND " + typeClause(GalleryConfig.mediaType) + " AND address IS NOT NULL AND address != ''", null, null);
    }

    // ---- albums made from images

    /** One album per address, newest picture as cover. */
    public List<GroupEntity> queryAddressAlbums() {
        Map<String, GroupEntity> albums = new LinkedHashMap<>();
        // Images arrive newest first, so each address album's first image, its cover, is its
        // newest.
        for (ImageEntity image : getAddressImages()) {
            GroupEntity album = albums.get(image.getAddress());
            if (album == null) {
                album = new GroupEntity(6, image.getAddress());
                albums.put(image.getAddress(), album);
            }
            addToStats(album, image);
        }
        return new ArrayList<>(albums.values());
    }

    /** One album per day that has pictures, with the day's time range. */
    public List<GroupEntity> getTimeGroups(Context context) {
        Map<String, GroupEntity> groups = new LinkedHashMap<>();
        for (ImageEntity image : getAllImages()) {
            String title = TimeUtils.formatDate(image.getDateTaken());
            GroupEntity group = groups.get(title);
            if (group == null) {
                group = new GroupEntity(9, title);
                // The newest image of the day sets the end once; each later, older image moves the
                // start down. Images at 18:00, 12:00 and 09:00 leave end 18:00 and start 09:00.
                group.setEndTime(image.getDateTaken());
                groups.put(title, group);
            }
            group.setStartTime(image.getDateTaken());
            addToStats(group, image);
        }
        return new ArrayList<>(groups.values());
    }

    /** Counts the image into the album; the first image added (the newest) becomes the cover. */
    private static void addToStats(GroupEntity album, ImageEntity image) {
        // Only the first image sets cover path, date and orientation; counts and size add up, and
        // lastModify keeps the largest. Images of 2 and 3 bytes give count 2 and size 5.
        if (album.getCount() == 0) {
            album.setPath(image.getPath());
            album.setDateTaken(image.getDateTaken());
            album.setOrientation(image.getOrientation());
        }
        album.setCount(album.getCount() + 1);
        album.setSize(album.getSize() + image.getSize());
        album.setLastModify(Math.max(album.getLastModify(), image.getLastModified()));
        // Anything that isn't an image is counted as a video.
        if (image.isImage()) album.setImageCount(album.getImageCount() + 1);
        else album.setVideoCount(album.getVideoCount() + 1);
    }

    /** Count, cover and dates of a system album (ids 1 to 7). */
    public void fillGroupStats(GroupEntity group, int dataType) {
        // Counters are cleared first, so calling this again for the same group doesn't add to
        // earlier totals.
        group.setCount(0);
        group.setSize(0);
        group.setImageCount(0);
        group.setVideoCount(0);
        for (ImageEntity image : getGroupImages(group, dataType)) {
            addToStats(group, image);
        }
        // A saved row for the album may still replace the cover chosen above.
        applyAlbumRow(group);
    }

    /** Folder albums: every bucket with images of the data type, without hidden ones and those the system albums show. */
    public List<GroupEntity> queryBuckets(int dataType) {
        List<GroupEntity> list = new ArrayList<>();
        for (GroupEntity album : aggregateBuckets(VISIBLE + " AND " + typeClause(dataType))) {
            int bucket = album.getBucketId();
            // The four system-album buckets are left out because the system albums already show
            // them.
            if (bucket != systemBucketId && bucket != allBucketHash && bucket != screenshotBucketId && bucket != reservedBucketId) {
                list.add(album);
            }
        }
        return list;
    }

    /** Every visible bucket with media of the type (3 videos, else photos and videos) as the editor's Album, cover = newest item. */
    public List<Album> getAlbumsByMediaType(int dataType) {
        List<Album> list = new ArrayList<>();
        // Each cover path is the newest item's path, or the saved cover when applyAlbumRow found
        // an existing one.
        for (GroupEntity group : aggregateBuckets(VISIBLE + " AND " + typeClause(dataType))) {
            Album album = new Album();
            album.setBucketId(group.getBucketId());
            album.setBucketDisplayName(group.getBucketName());
            album.setBucketPath(group.getPath());
            album.setCount(group.getCount());
            list.add(album);
        }
        return list;
    }

    public int countBuckets() {
        return queryBuckets(GalleryConfig.mediaType).size();
    }

    /** Every bucket with its hidden state; hidden ones only when includeHidden. */
    public List<GroupEntity> queryAlbums(boolean includeHidden) {
        // Hidden rows are kept so their buckets can be marked hidden; only deleted rows are left
        // out.
        List<GroupEntity> list = aggregateBuckets("delete_time = 0 AND " + typeClause(0));
        if (!includeHidden) {
            // Walking backwards keeps the remaining indexes valid while removing.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isHide()) list.remove(i);
            }
        }
        return list;
    }

    /** Albums whose name holds every word key; none when a day, place or type key is set. */
    public List<GroupEntity> queryAlbumsBySearch(List<SearchAlbum> keys) {
        List<GroupEntity> list = new ArrayList<>();
        // No keys means no albums, unlike searchImages, where no keys means every image.
        if (keys.isEmpty()) return list;
        for (GroupEntity album : queryBuckets(GalleryConfig.mediaType)) {
            boolean all = album.getBucketName() != null;
            for (SearchAlbum key : keys) {
                // Any key whose type isn't 0 makes all false, so a search with a day, place or
                // type key returns no albums.
                all &= key.getType() == 0 && album.getBucketName().toLowerCase().contains(key.getText().toLowerCase());
            }
            if (all) list.add(album);
        }
        return list;
    }

    private List<GroupEntity> aggregateBuckets(String where) {
        // Keyed by bucket id in newest-first order, so albums come out ordered by their newest
        // item.
        Map<Integer, GroupEntity> albums = new LinkedHashMap<>();
        for (ImageEntity image : queryImages(where, null, null)) {
            GroupEntity album = albums.get(image.getBucketId());
            if (album == null) {
                // The album's folder is the parent directory of its first, newest item.
                album = new GroupEntity(0, image.getBucketName(), new File(image.getPath()).getParent());
                album.setBucketId(image.getBucketId());
                albums.put(image.getBucketId(), album);
            }
            // One hidden row is enough to mark the whole bucket hidden.
            if (image.getExcludeTime() > 0) album.setHide(true);
            addToStats(album, image);
        }
        List<GroupEntity> list = new ArrayList<>(albums.values());
        for (GroupEntity album : list) {
            applyAlbumRow(album);
        }
        return list;
    }

    /** Copies the album table's settings (sort, pin, type, cover) onto the album. */
    private void applyAlbumRow(GroupEntity album) {
        // An album without a path has no saved row to read.
        if (album.getAlbumPath() == null) return;
        Cursor c = null;
        try {
            c = db().query("album", null, "album_path = ?", new String[]{album.getAlbumPath()}, null, null, null);
            if (c.moveToFirst()) {
                readAlbumRow(c, album);
                String cover = c.getString(c.getColumnIndexOrThrow("cover_path"));
                // A saved cover is used only when it is non-empty and its file still exists;
                // otherwise the newest item stays the cover.
                if (!TextUtils.isEmpty(cover) && new File(cover).exists()) album.setPath(cover);
            }
        } finally {
            IoUtil.closeQuietly(c);
        }
    }

    private static void readAlbumRow(Cursor c, GroupEntity album) {
        album.setSort(c.getInt(c.getColumnIndexOrThrow("sort")));
        album.setPhotoAlbumSort(c.getInt(c.getColumnIndexOrThrow("photo_album_sort")));
        album.setVideoAlbumSort(c.getInt(c.getColumnIndexOrThrow("video_album_sort")));
        album.setDefaultSort(c.getInt(c.getColumnIndexOrThrow("default_sort")));
        album.setPinTime(c.getLong(c.getColumnIndexOrThrow("pin_time")));
        album.setAlbumType(c.getInt(c.getColumnIndexOrThrow("type")));
    }

    // ---- the album table

    /** The saved album rows: path, name, sort keys, pin time, type and chosen cover. */
    public List<GroupEntity> getAlbums() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Rows come back in the user's sort order.
            c = db().query("album", null, null, null, null, null, "sort ASC");
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndexOrThrow("album_path"));
                GroupEntity album = new GroupEntity(0, c.getString(c.getColumnIndexOrThrow("album_name")), path);
                // The bucket id is computed from the saved path with the same function as the
                // system bucket constants.
                album.setBucketId(PinyinUtils.getBucketId(path));
                album.setCoverPath(c.getString(c.getColumnIndexOrThrow("cover_path")));
                readAlbumRow(c, album);
                list.add(album);
            }
        } finally {
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    private static ContentValues albumValues(GroupEntity album) {
        ContentValues v = new ContentValues();
        v.put("album_path", album.getAlbumPath());
        // A missing name falls back to the last part of the path: /x/Trips gives Trips.
        v.put("album_name", album.getBucketName() == null ? new File(album.getAlbumPath()).getName() : album.getBucketName());
        v.put("sort", album.getSort());
        v.put("photo_album_sort", album.getPhotoAlbumSort());
        v.put("video_album_sort", album.getVideoAlbumSort());
        v.put("default_sort", album.getDefaultSort());
        v.put("pin_time", album.getPinTime());
        v.put("type", album.getAlbumType());
        return v;
    }

    public void insertAlbum(GroupEntity album) {
        ContentValues v = albumValues(album);
        // Upsert by path: update first, and insert only when no row has that path.
        if (db().update("album", v, "album_path = ?", new String[]{album.getAlbumPath()}) == 0) {
            db().insert("album", null, v);
        }
    }

    /** Saves the given order as the albums' default order. */
    public void saveDefaultAlbums(List<GroupEntity> albums) {
        SQLiteDatabase db = db();
        // One transaction, so the whole order is written together or not at all.
        db.beginTransaction();
        try {
            for (int i = 0; i < albums.size(); i++) {
                GroupEntity album = albums.get(i);
                if (album.getAlbumPath() == null) continue;
                // The list index becomes the default sort. Entries without a path are skipped but
                // still use up an index, so [A, no-path, C] gives A 0 and C 2.
                album.setDefaultSort(i);
                insertAlbum(album);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void resetAlbumDefaultSort() {
        // Every row's sort takes its default_sort, undoing any custom order.
        db().execSQL("UPDATE album SET sort = default_sort");
    }

    /** Pins (or unpins) the albums; pinned ones keep the time they were pinned. */
    public void pinAlbums(List<GroupEntity> albums, boolean pin) {
        // One timestamp for the whole call, so albums pinned together share a pin time.
        long now = System.currentTimeMillis();
        for (GroupEntity album : albums) {
            album.setPinTime(pin ? now : 0);
            // Albums without a path change only in memory.
            if (album.getAlbumPath() != null) insertAlbum(album);
        }
    }

    /** Chooses the album's cover picture; an empty path goes back to the newest picture. */
    public void saveAlbumCover(GroupEntity album, String coverPath) {
        // insertAlbum runs first so a row exists, and the following update always has a row to
        // write the cover into.
        insertAlbum(album);
        ContentValues v = new ContentValues();
        v.put("cover_path", coverPath);
        db().update("album", v, "album_path = ?", new String[]{album.getAlbumPath()});
    }

    public void removeAlbum(String name) {
        // Deletes by name, so every row with that name goes.
        db().delete("album", "album_name = ?", new String[]{name});
    }

    /** Renames the album in the image and album tables; returns the number of images renamed. */
    public int renameBucket(GroupEntity album, String name) {
        ContentValues v = new ContentValues();
        v.put("bucket_name", name);
        // Every image row of the bucket is renamed, deleted and hidden rows included, and the
        // returned count covers all of them.
        int count = db().update("image", v, "bucket_id = ?", new String[]{String.valueOf(album.getBucketId())});
        if (album.getAlbumPath() != null) {
            ContentValues a = new ContentValues();
            a.put("album_name", name);
            db().update("album", a, "album_path = ?", new String[]{album.getAlbumPath()});
        }
        album.setBucketName(name);
        return count;
    }

    /** Hides (or shows) a bucket in the gallery. */
    public void setBucketExcluded(int bucketId, boolean excluded) {
        ContentValues v = new ContentValues();
        // Every row of the bucket gets the same time, or 0 to show them again.
        v.put("exclude_time", excluded ? System.currentTimeMillis() : 0);
        db().update("image", v, "bucket_id = ?", new String[]{String.valueOf(bucketId)});
    }

    /** The hidden time of the album's bucket, 0 when it is shown. */
    public long getExcludeState(GroupEntity album) {
        Cursor c = null;
        try {
            // max picks up the bucket's hidden time whenever any of its rows is hidden.
            c = db().rawQuery("SELECT max(exclude_time) FROM image WHERE bucket_id = ?", new String[]{String.valueOf(album.getBucketId())});
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            IoUtil.closeQuietly(c);
        }
    }

    // ---- writing images

    /**
     * Applies a MediaStore scan (AlbumManager): new files are inserted, hidden when their bucket is,
     * known ones get their MediaStore id, and rows whose files are gone are dropped. Returns whether
     * anything changed.
     */
    boolean apply(List<ImageEntity> scanned) {
        // Maps each known path to its stored MediaStore id; deleted rows are left out, so their
        // paths count as unknown.
        Map<String, Long> known = new HashMap<>();
        Cursor c = null;
        try {
            c = db().query("image", new String[]{"_data", "media_id"}, "delete_time = 0", null, null, null, null);
            while (c.moveToNext()) known.put(c.getString(0), c.getLong(1));
        } finally {
            IoUtil.closeQuietly(c);
        }
        boolean changed = false;
        Set<String> paths = new HashSet<>();
        // Caches each bucket's hidden time so getExcludeState runs once per bucket rather than
        // once per new file.
        Map<Integer, Long> excluded = new HashMap<>();
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ImageEntity image : scanned) {
                paths.add(image.getPath());
                Long mediaId = known.get(image.getPath());
                if (mediaId == null) {
                    Long hidden = excluded.get(image.getBucketId());
                    if (hidden == null) {
                        GroupEntity bucket = new GroupEntity();
                        bucket.setBucketId(image.getBucketId());
                        hidden = getExcludeState(bucket);
                        excluded.put(image.getBucketId(), hidden);
                    }
                    // New files take the bucket's hidden time, so a hidden folder stays hidden as
                    // files arrive.
                    image.setExcludeTime(hidden);
                    // CONFLICT_IGNORE skips the insert when it breaks a table constraint, leaving
                    // any existing row as it is.
                    db.insertWithOnConflict("image", null, toValues(image), SQLiteDatabase.CONFLICT_IGNORE);
                    changed = true;
                } else if (mediaId != image.getMediaId()) {
                    ContentValues v = new ContentValues();
                    v.put("media_id", image.getMediaId());
                    db.update("image", v, "_data = ?", new String[]{image.getPath()});
                }
            }
            for (String path : known.keySet()) {
                // Both conditions are needed: a known path missing from the scan is dropped only
                // when its file is gone too, so files that MediaStore didn't report keep their
                // rows.
                if (!paths.contains(path) && !new File(path).exists()) {
                    db.delete("image", "_data = ?", new String[]{path});
                    changed = true;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return changed;
    }

    public void insertImage(ImageEntity image) {
        // Any conflicting row is replaced by the new values.
        db().insertWithOnConflict("image", null, toValues(image), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts captured files; existing rows are replaced only with replace, and video marks them as videos. */
    public void insertImages(List<ImageEntity> images, boolean replace, boolean video) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ImageEntity image : images) {
                // Set before toValues, so the stored row gets media_type 3.
                if (video) image.setMediaType(3);
                db.insertWithOnConflict("image", null, toValues(image), replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteImage(ImageEntity image) {
        db().delete("image", "_data = ?", new String[]{image.getPath()});
    }

    /** Writes the entity (with its new path) over the row of oldPath. */
    public void updateImageByPath(ImageEntity image, String oldPath) {
        // toValues includes _data, so the row's path moves to the entity's path in the same
        // update.
        db().update("image", toValues(image), "_data = ?", new String[]{oldPath});
    }

    /** Marks or unmarks favourites; returns the number of rows changed. */
    public int updateCollectState(List<ImageEntity> images, boolean favorite) {
        // One time for all the images; unmarking stores 0.
        long time = favorite ? System.currentTimeMillis() : 0;
        int count = 0;
        for (ImageEntity image : images) {
            image.setCollectTime(time);
            ContentValues v = new ContentValues();
            v.put("collect_time", time);
            // Paths without a row add 0 to the count.
            count += db().update("image", v, "_data = ?", new String[]{image.getPath()});
        }
        return count;
    }

    public void updateOrientationSize(ImageEntity image, int orientation) {
        ContentValues v = new ContentValues();
        v.put("orientation", orientation);
        v.put("width", image.getWidth());
        v.put("height", image.getHeight());
        db().update("image", v, "_data = ?", new String[]{image.getPath()});
    }

    // ---- share targets

    /** Stored share-app usage, most used first. */
    public List<AppUsage> getShareAppUsages() {
        List<AppUsage> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Most used first; among equal counts, the most recently used comes first.
            c = db().query("app", null, null, null, null, null, "usage_count DESC, last_time DESC");
            while (c.moveToNext()) {
                AppUsage usage = new AppUsage();
                usage.setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")));
                usage.setUseCount(c.getInt(c.getColumnIndexOrThrow("usage_count")));
                usage.setLastUseTime(c.getLong(c.getColumnIndexOrThrow("last_time")));
                list.add(usage);
            }
        } finally {
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    /** Counts one more use of the app, now. */
    public void updateShareAppUsage(AppUsage app) {
        // The count starts from the object, so it has to carry the stored count, as from
        // getShareAppUsages; a fresh AppUsage with 0 is written as 1. REPLACE swaps the new row in
        // when it conflicts with a stored one.
        app.setUseCount(app.getUseCount() + 1);
        app.setLastUseTime(System.currentTimeMillis());
        ContentValues v = new ContentValues();
        v.put("package_name", app.getPackageName());
        v.put("usage_count", app.getUseCount());
        v.put("last_time", app.getLastUseTime());
        db().insertWithOnConflict("app", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int count(String sql, String[] args) {
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            // Returns 0 when the query yields no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            IoUtil.closeQuietly(c);
        }
    }
}
