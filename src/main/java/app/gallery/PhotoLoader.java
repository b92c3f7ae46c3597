/*
 * Keeps a photo repository in step with the device media store and tells registered listeners when
 * it changes. scheduleScan runs ScanTask on a background executor, but only when the configured
 * manager is a DefaultEditorManager. scanPhotos queries the media store newest first, builds Photo
 * records, removes stored photos that were not found, saves the scanned list and notifies
 * listeners. registerObserver hooks the PhotoChangeObserver to image changes so that edits trigger
 * debounced rescans, and unregisterObserver detaches it and drops every listener. The singleton
 * and the static scanned flag are shared by all callers.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.DefaultEditorManager;
import executor.BackgroundExecutor;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.UiHandler;

import d7.PhotoRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {

    private final static Uri IMAGE_URI = Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * buildPhoto reads these columns by name through getColumnIndexOrThrow, so any column it reads
     * must be listed here.
     */
    private final static String[] PROJECTION = new String[]{Images.Media._ID, Images.Media.DATA, Images.Media.DATE_TAKEN, Images.Media.DATE_MODIFIED, Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME};

    private final Context context;
    private final PhotoChangeObserver contentObserver;
    private ScanTask scanTask;

    /**
     * Holds listeners in insertion order; adding the same listener twice makes it get called
     * twice.
     */
    private final List<PhotoChangeListener> photos;
    private volatile static PhotoLoader instance;

    private PhotoLoader() {
        this.scanTask = new ScanTask();
        this.context = AppContext.getInstance().getContext();
        this.contentObserver = new PhotoChangeObserver();
        this.photos = new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field gives one instance even when threads race on
     * first use.
     */
    public static PhotoLoader getInstance() {
        if (instance == null) {
            synchronized (PhotoLoader.class) {
                if (instance == null) {
                    instance = new PhotoLoader();
                }
            }
        }
        return instance;
    }

    private void scanPhotos() {
        List<Photo> dbPhotos = PhotoRepository.getInstance().getPhotos();
        // Files are checked on disk only when the repository already holds photos; on an empty
        // repository the media-store rows are taken as they are.
        boolean checkFile = dbPhotos.size() > 0;
        List<Photo> scannedList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // An exception stops collecting, and whatever was gathered so far still goes through
            // the sync below.
            cursor = this.context.getContentResolver().query(IMAGE_URI, PROJECTION, null, null, "[datetaken] DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Photo p = buildPhoto(cursor, checkFile);
                    if (p != null) {
                        scannedList.add(p);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }

        // Despite its name, this list collects stored photos missing from the scan, matched by
        // Photo.equals, and they are removed.
        List<Photo> insertList = new ArrayList<>();
        for (Photo p : dbPhotos) {
            if (!scannedList.contains(p)) {
                insertList.add(p);
            }
        }
        PhotoRepository.getInstance().removePhotos(insertList);
        PhotoRepository.getInstance().savePhotos(scannedList);

        // For example, 10 stored and 10 scanned with one photo swapped gives one removal and a
        // notification, while an identical 10 and 10 stays silent.
        if (insertList.size() > 0 || scannedList.size() > dbPhotos.size()) {
            notifyListeners();
        }
        // A first scan without file checks is repeated once; the second pass sees the photos just
        // saved and checks files, and the flag stops further recursion.
        if (!scanned) {
            scanned = true;
            if (!checkFile) {
                // the first scan had no stored photos, so scan again with file checks
                scanPhotos();
            }
        }
    }

    /**
     * Returns null for formats or paths that FileUtils marks as skipped, and, with checkFile, for
     * files that are missing or empty.
     */
    private static Photo buildPhoto(Cursor cursor, boolean checkFile) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media._ID));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
        if (FileUtils.isSkippedFormat(path) || FileUtils.isSkippedPath(path)) {
            return null;
        }
        File file = null;
        if (checkFile) {
            file = new File(path);
            if (!file.exists() || file.length() == 0) {
                return null;
            }
        }

        long takenTime = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_TAKEN));
        long modifyTime;
        // The modify time comes from the file when it was checked, and otherwise from the
        // media-store column.
        if (file != null) {
            modifyTime = file.lastModified();
        } else {
            modifyTime = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED));
        }
        // Large values are divided by 1000: for 1500000000000000, dividing by 10^12 gives 1500 >
        // 1000, so it becomes 1500000000000. Zero or negative values fall back to the modify time.
        if (takenTime > 0 && takenTime / 1000000000000L > 1000) {
            takenTime /= 1000;
        } else if (takenTime <= 0) {
            takenTime = modifyTime;
        }
        long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.BUCKET_ID));
        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME));
        if (TextUtils.isEmpty(bucketName)) {
            // An empty bucket name falls back to the parent folder name taken from the path.
            bucketName = FileUtils.getParentName(path);
        }

        Photo photo = new Photo();
        photo.setId(id);
        photo.setData(path);
        photo.setDateTaken(takenTime);
        photo.setLastModify(modifyTime);
        photo.setBucketId(bucketId);
        photo.setBucketName(bucketName);
        return photo;
    }

    /**
     * Shared across the process and never reset here, so the rescan in scanPhotos happens at most
     * once per process.
     */
    public static boolean scanned = false;

    public void addListener(PhotoChangeListener listener) {
        photos.add(listener);
    }

    public void notifyListeners() {
        if (BackgroundExecutor.isMainThread()) {
            for (PhotoChangeListener photo : this.photos) {
                photo.onDataChange();
            }
        } else {
            // Off the main thread, delivery goes through UiHandler; the runnable reads the list
            // when it runs, so listeners added or removed in between count.
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (PhotoChangeListener photo : photos) {
                        photo.onDataChange();
                    }
                }
            });
        }
    }

    public void registerObserver(Context context) {
        context.getContentResolver().registerContentObserver(IMAGE_URI, true, this.contentObserver);
    }

    public void clearListeners() {
        this.photos.clear();
    }

    public void removeListener(PhotoChangeListener listener) {
        this.photos.remove(listener);
    }

    public void scheduleScan() {
        if (!(AppConfig.getManager() instanceof DefaultEditorManager)) {
            return;
        }
        // The same ScanTask instance is reused for every request.
        BackgroundExecutor.getExecutor().execute(this.scanTask);
    }

    public void unregisterObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(this.contentObserver);
        // Listeners are cleared too, so they must be added again after re-registering.
        clearListeners();
    }

    private class ScanTask implements Runnable {
        private ScanTask() {
        }

        @Override
        public void run() {
            scanPhotos();
        }
    }
}
