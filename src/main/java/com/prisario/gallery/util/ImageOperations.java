/*
 * Gathers the gallery's user-facing media actions as static helpers: renaming, hiding and
 * favouriting albums; moving, copying, renaming, trashing, restoring and deleting files;
 * wallpaper, sharing, viewing, shortcuts, editors and collages. Database work runs as lambdas on
 * BackgroundExecutor. File work is built as FileTask item lists and handed to ImageLoader.load.
 * Each task's FileOperationListener sets an entity's target path when an item starts and syncs
 * ImageDatabaseManager, TrashManager and MediaStoreHelper when it succeeds. A CompleteListener
 * then reports through OperationCallback, shows a toast and posts an EventBus event so screens
 * reload.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.activity.SetWallpaperActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.AddToDialog;
import com.prisario.gallery.dialog.CollageDialog;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.dialog.SetAsDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.StorageSpaceUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.AppUtil;
import com.lb.library.ListUtil;
import com.lb.library.DeviceUtil;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;

import app.camera.common.AdManager;

import app.album.AlbumHelper;

import bus.EventBus;

import app.file.callback.FileItemSource;
import app.file.callback.FileTaskNotifier;

import app.database.AlbumManager;
import app.database.ImageDatabaseManager;

import event.AlbumChangeEvent;
import event.DataDeleteEvent;
import event.SortEvent;

import file.CopyFileItem;
import file.DeleteFileItem;
import file.FileTask;
import file.FileTaskItem;
import file.MoveFileItem;
import file.RenameFileItem;
import file.TrashFileItem;

import app.imageload.GalleryImageLoader;

import listener.FileOperationListener;

import app.media.ImageLoader;
import app.media.MediaStoreHelper;

import shortcut.ShortcutBuilder;

import app.util.PinyinUtils;
import storage.StorageAccessUtils;
import storage.TrashPathUtils;

import executor.BackgroundExecutor;

import trash.TrashManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Stateless holder: every member is static, and each operation keeps its state in the entities,
 * lists and anonymous listeners it creates.
 */
public class ImageOperations {

    /**
     * Returns true as soon as the rename is queued on the background executor, so the caller never
     * learns whether the database rename succeeded.
     */
    public static boolean renameGroup(final GroupEntity data, final String name) {
        BackgroundExecutor.getExecutor().execute(() -> updateGroupName(data, name));
        return true;
    }

    private static void updateGroupName(GroupEntity data, String name) {
        // The change event is posted only when renameBucket reports at least one changed row; a
        // rename that changes nothing stays silent.
        if (ImageDatabaseManager.getInstance().renameBucket(data, name) > 0) {
            EventBus.getDefault().post(AlbumChangeEvent.create(2));
        }
    }

    /**
     * Opens a wallpaper detail screen through an explicit component when DeviceUtil.isMiui() is
     * true; otherwise, or if building or starting that intent throws, it falls back to the set-as
     * dialog.
     */
    public static void setAsWallpaper(final BaseActivity baseActivity, final ImageEntity entity) {
        if (DeviceUtil.isMiui()) {
            try {
                // The content URI is built inside the try, so a failure here also leads to the
                // fallback dialog.
                final Uri contentUri = FileUriUtil.getContentUri(baseActivity, entity.getPath());
                final ComponentName componentName = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
                final Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                // The read-URI permission lets the theme manager open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(componentName);
                baseActivity.startActivity(intent);
                return;
            } catch (Exception ex) {
            }
        }
        // Reached only when the explicit-component path was skipped or threw.
        showSetAsDialog(baseActivity, entity);
    }

    /**
     * Offers the image to any app that accepts ATTACH_DATA, passing the stored orientation as an
     * extra so the receiver can rotate it.
     */
    public static void attachWallpaper(final BaseActivity baseActivity, final ImageEntity entity) {
        final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.putExtra("mimeType", "image/*");
        intent.putExtra("image_orientation", entity.getOrientation());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A content URI is used for trashed entities, and on API 31 and above when
        // StorageAccessUtils lacks full access; in every other case a file URI is used.
        intent.setDataAndType((entity.isTrashed() || (Build.VERSION.SDK_INT >= 31 && !StorageAccessUtils.hasFullAccess())) ? FileUriUtil.getContentUri(baseActivity, entity.getPath()) : FileUriUtil.getFileUri(baseActivity, entity.getPath()), "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            // Request code 7 lets the activity recognise this result in onActivityResult; if no
            // activity can take the chooser, the exception is logged and the call does nothing.
            baseActivity.startActivityForResult(Intent.createChooser(intent, baseActivity.getString(R.string.set_up_photos)), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entity makes this a no-op; otherwise the image goes out as a content-URI stream
     * through a share chooser.
     */
    public static void shareImage(Context context, ImageEntity entity) {
        if (entity != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", FileUriUtil.getContentUri(context, entity.getPath()));
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when the gallery was opened to pick an image: it returns a file URI with RESULT_OK and
     * then ends the activity.
     */
    public static void returnImageResult(BaseActivity baseActivity, ImageEntity entity) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(entity.getPath())));
        baseActivity.setResult(Activity.RESULT_OK, intent);
        AndroidUtil.end(baseActivity);
    }

    /**
     * Permanently deletes trashed entries whose trash time is older than GalleryConfig.trashDays,
     * and removes their TrashManager records once each file deletion succeeds.
     */
    public static void purgeExpired(final Context context, List<ImageEntity> entities) {
        final List arrayList = new ArrayList();
        // The task is built around the empty list, which the loop then fills; no notifier is
        // attached, unlike the user-driven tasks below.
        FileTask notifier = new FileTask(context, arrayList).setNotifier((FileTaskNotifier) null);
        long currentTimeMillis = System.currentTimeMillis();
        for (ImageEntity v : entities) {
            // The age limit is in milliseconds: with trashDays = 30 it is 30 × 24 × 60 × 60 × 1000
            // = 2,592,000,000. An entry trashed 31 days ago is past it and is queued.
            if (currentTimeMillis - v.getTrashTime() > GalleryConfig.trashDays * 24L * 60L * 60L * 1000L) {
                arrayList.add(new DeleteFileItem(v));
            }
        }
        // If nothing has expired, no listeners are set and no task is loaded.
        if (arrayList.size() > 0) {
            notifier.setListener(new FileOperationListener() {
                public void onItemStart(Context context, FileTaskItem<? extends FileItemSource> fileTaskItem) {
                }

                // The trash record is dropped only for items whose file deletion reported success,
                // so failed deletions stay listed in the trash.
                public void onItemFinished(Context context, FileTaskItem<? extends FileItemSource> fileTaskItem, boolean z10) {
                    if (z10) {
                        TrashManager.getInstance().deleteByPath(((ImageEntity) fileTaskItem.getSource()).getPath());
                    }
                }
            });
            notifier.setCompleteListener(new FileTask.CompleteListener() {
                public void onFinished(List<FileTaskItem<? extends FileItemSource>> list, int n) {
                    // The album change event is posted only when at least one file was removed.
                    if (n > 0) {
                        EventBus.getDefault().post(AlbumChangeEvent.create(0));
                    }
                }
            });
            ImageLoader.getInstance().load(notifier);
        }
    }

    /**
     * Order of attempts: a matching app-wall gift (promotion dialog if not installed, launch if
     * installed), then the slideshow package itself if installed, then its store link. The app
     * wall opens only when the store link cannot be opened.
     */
    public static void openSlideshowApp(BaseActivity activity) {
        String appPkg = "photo.video.maker.music.slideshow";
        // Prefer a matching entry from the app wall gift list
        GiftEntity entity = AppWallManager.getInstance().getGiftSource().findGift(list -> findSlideshowGift(appPkg, list));
        // A found gift always ends the method here, whether it was shown or launched.
        if (entity != null) {
            if (!entity.isInstalled()) {
                GiftDisplayDialog.showDialog(activity, entity, null);
            } else {
                launchApp(activity, entity.getPackageName());
            }
            return;
        }
        // Reached only when the gift list yields no match.
        if (AppUtil.isAppInstalled(activity, appPkg)) {
            launchApp(activity, appPkg);
        }
        else if (!AppUtil.openStoreLink(activity, AppUtil.getStoreLink(appPkg))) {
            AppWallManager.getInstance().openAppWall(activity);
        }
    }

    /**
     * Searches in three passes with falling priority. Any gift whose URL contains "videomaker"
     * wins over one containing "veditorMaker", which wins over a package-name match. Example: if
     * gift 1 matches only by package and gift 3 has a "videomaker" URL, gift 3 is returned.
     */
    private static GiftEntity findSlideshowGift(String packageName, List list) {
        // Gifts with null URLs or package names are skipped in every pass rather than failing.
        for (GiftEntity temp : (List<GiftEntity>) list) {
            String url = temp.getUrl();
            if (url != null && url.contains("videomaker")) {
                return temp;
            }
        }
        // Runs only if no gift URL contained the first marker.
        for (GiftEntity temp : (List<GiftEntity>) list) {
            String url = temp.getUrl();
            if (url != null && url.contains("veditorMaker")) {
                return temp;
            }
        }
        // Last pass: a substring match, so any package name that contains the given one also
        // matches.
        for (GiftEntity temp : (List<GiftEntity>) list) {
            String pkg = temp.getPackageName();
            if (pkg != null && pkg.contains(packageName)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Same as the flagged variant with finishAfter set to true, so the calling activity ends with
     * RESULT_OK once a move or copy succeeds.
     */
    public static void showAddToDialog(BaseActivity activity, List<ImageEntity> datas, GroupEntity groupEntity) {
        showAddToDialogWithFlag(activity, datas, groupEntity, true);
    }

    /**
     * The dialog is shown only if MediaFileUtils.hasEnoughSpace approves the target album path.
     * The user's move-or-copy choice is then passed to addToAlbum along with the finish flag b.
     */
    public static void showAddToDialogWithFlag(final BaseActivity baseActivity, final List<ImageEntity> list, final GroupEntity albumItem, final boolean b) {
        if (MediaFileUtils.hasEnoughSpace(baseActivity, list, albumItem.getAlbumPath())) {
            new AddToDialog(baseActivity, list.size(), albumItem, isMove -> addToAlbum(baseActivity, list, albumItem, b, isMove)).show();
        }
    }

    /**
     * Queues pinAlbums with the flag on the background executor and returns true right away,
     * before the database has changed.
     */
    public static boolean hideGroupsAsync(final List<GroupEntity> list, final boolean b) {
        BackgroundExecutor.getExecutor().execute(() -> updateGroupHidden(list, b));
        return true;
    }

    /**
     * Moves each entity into the album folder as a MoveFileItem. On each success it rewrites the
     * entity, the album and database rows, and the media store entry, from the old path to the new
     * one.
     */
    public static void moveFiles(final Context context, List<ImageEntity> list, final GroupEntity albumItem, final OperationCallback listener) {
        // When the space check fails nothing runs and the callback is never called.
        if (MediaFileUtils.hasEnoughSpace(context, list, albumItem.getAlbumPath())) {
            final ArrayList arrayList = new ArrayList();
            for (final ImageEntity imageEntity : list) {
                arrayList.add(new MoveFileItem(imageEntity));
            }
            String albumPath = albumItem.getAlbumPath();
            // A trailing separator is added when the album path is not an existing directory, for
            // example a new album whose folder has not been made yet: "/sdcard/Trip" becomes
            // "/sdcard/Trip/".
            if (!new File(albumPath).isDirectory()) {
                albumPath += File.separator;
            }
            final String s = albumPath;
            final FileTask setNotifier = new FileTask(context, (List) arrayList).setNotifier(new FileTaskNotifier());
            setNotifier.setListener(new FileOperationListener() {
                // The target is set per item just before it moves, built from the item's current
                // path and the album folder.
                public void onItemStart(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem) {
                    final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                    imageEntity.setTargetPath(PinyinUtils.buildTargetPath(imageEntity.getPath(), s));
                }

                public void onItemFinished(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem, final boolean b) {
                    if (b) {
                        final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                        final String path = imageEntity.getPath();
                        final String targetPath = imageEntity.getTargetPath();
                        // The old path is kept in path because the database row and the media
                        // entry are both looked up by it after the entity switches to the target.
                        imageEntity.setPath(targetPath);
                        MediaFileUtils.touchFile(imageEntity.getPath());
                        imageEntity.setBucketId(PinyinUtils.getBucketId(albumItem.getAlbumPath()));
                        imageEntity.setBucketName(albumItem.getBucketName());
                        // An album with an empty path has not been saved yet. It gets sort values,
                        // album type 1 and the first moved file's path, and is inserted. Because
                        // setPath makes the path non-empty, later items in the same task skip this
                        // block, so the album is inserted once.
                        if (TextUtils.isEmpty((CharSequence) albumItem.getPath())) {
                            albumItem.setSort(AlbumHelper.nextSort());
                            albumItem.setDefaultSort(AlbumHelper.nextSort());
                            albumItem.setAlbumType(1);
                            albumItem.setPath(targetPath);
                            ImageDatabaseManager.getInstance().insertAlbum(albumItem);
                        }
                        // The exclude state is read from the album after it may have been inserted
                        // above, so the moved file takes the destination album's state.
                        imageEntity.setExcludeTime(ImageDatabaseManager.getInstance().getExcludeState(albumItem));
                        ImageDatabaseManager.getInstance().updateImageByPath(imageEntity, path);
                        MediaStoreHelper.getInstance().updateMediaEntry(path, targetPath);
                    }
                }
            });
            // The callback gets true when at least one item moved; the toast shows that count,
            // passed as a string.
            setNotifier.setCompleteListener(new FileTask.CompleteListener() {
                public void onFinished(final List<FileTaskItem<? extends FileItemSource>> list, final int n) {
                    if (listener != null) {
                        listener.onComplete(n > 0);
                    }
                    if (n > 0) {
                        ToastUtil.show(context, context.getString(R.string.move_file_count, new StringBuilder().append("").append(n).toString()));
                        EventBus.getDefault().post(AlbumChangeEvent.create(4));
                    } else {
                        ToastUtil.show(context, R.string.delete_failed);
                    }
                }
            });
            ImageLoader.getInstance().load(setNotifier);
        }
    }

    /**
     * Returns false only when a file with the new name already exists beside the original, after
     * showing a toast. Otherwise it queues a one-item rename task and returns true before the
     * rename runs.
     */
    public static boolean renameFile(final Context context, final ImageEntity entity, final String s, final OperationCallback listener) {
        final String extension = StorageUtils.getExtension(entity.getPath(), true);
        // The new name keeps the original extension and parent folder. For /sdcard/DCIM/a.jpg
        // renamed to "trip", the checked path is /sdcard/DCIM/trip followed by the extension
        // StorageUtils returns.
        final String targetPath = new File(entity.getPath()).getParent() + File.separator + s + extension;
        if (new File(targetPath).exists()) {
            ToastUtil.show(context, R.string.name_has_existed);
            return false;
        }
        final ArrayList arrayList = new ArrayList();
        // The collision check above uses the path built here, while the task's actual target comes
        // from PinyinUtils.buildRenamedPath.
        entity.setTargetPath(PinyinUtils.buildRenamedPath(entity.getPath(), s));
        arrayList.add(new RenameFileItem(entity));
        final FileTask setNotifier = new FileTask(context, (List) arrayList).setNotifier(new FileTaskNotifier());
        setNotifier.setListener(new FileOperationListener() {
            public void onItemStart(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem) {
            }

            // On success the entity switches to the target path, and the database and media store
            // are updated from the old path before the file is touched and rescanned.
            public void onItemFinished(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem, final boolean b) {
                if (b) {
                    final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                    final String path = imageEntity.getPath();
                    imageEntity.setPath(imageEntity.getTargetPath());
                    ImageDatabaseManager.getInstance().updateImageByPath(imageEntity, path);
                    MediaStoreHelper.getInstance().updateFolderMedia(path, imageEntity.getTargetPath());
                    MediaFileUtils.touchFile(imageEntity.getPath());
                    // The scan runs after the path change, so updateMediaId can compare the
                    // scanned path against the entity's new path.
                    MediaScannerConnection.scanFile(context, new String[]{imageEntity.getPath()}, null, (scannedPath, uri) -> updateMediaId(imageEntity, scannedPath, uri));
                }
            }
        });
        // Unlike move and copy, a rename that fails shows no failure toast; only the callback
        // receives false.
        setNotifier.setCompleteListener(new FileTask.CompleteListener() {
            public void onFinished(final List<FileTaskItem<? extends FileItemSource>> list, final int n) {
                if (listener != null) {
                    listener.onComplete(n > 0);
                }
                if (n > 0) {
                    ToastUtil.show(context, context.getString(R.string.toast_rename_success));
                    EventBus.getDefault().post(AlbumChangeEvent.create(2));
                }
            }
        });
        ImageLoader.getInstance().load(setNotifier);
        return true;
    }

    /**
     * Restoring needs free space, so the confirm dialog is shown only while StorageSpaceUtils
     * reports more than 50000000 available; otherwise a low-space toast ends the call.
     */
    public static void confirmRestore(BaseActivity activity, List<ImageEntity> imageEntities, OperationCallback listener) {
        if (StorageSpaceUtils.getAvailableSpace() <= 50000000) {
            ToastUtil.show(activity, R.string.p_space_is_running_out_of);
            return;
        }
        // If the dialog cannot be shown, the exception is swallowed and nothing is restored.
        Dialog dialog = new ConfirmDialog(activity, view -> restoreFromTrash(imageEntities, listener, activity, view));
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Adds n degrees to the stored orientation modulo 360 and saves it to the trash store or the
     * image database, depending on where the entity lives. Example: 270 + 90 = 360, stored as 0.
     * Java's % keeps the sign, so a negative sum stays negative.
     */
    public static void rotateImage(final ImageEntity entity, final int n) {
        final int orientation = (entity.getOrientation() + n) % 360;
        entity.setOrientation(orientation);
        final int width = entity.getWidth();
        final int height = entity.getHeight();
        // Any n other than 180 swaps the stored dimensions: a 4000×3000 entity rotated by 90
        // becomes 3000×4000.
        if (n != 180) {
            entity.setWidth(height);
            entity.setHeight(width);
        }
        // Trashed entries keep their metadata in TrashManager rather than the image database, so
        // the update goes there.
        if (entity.isTrashed()) {
            TrashManager.getInstance().updateOrientation(entity, orientation);
        } else {
            ImageDatabaseManager.getInstance().updateOrientationSize(entity, orientation);
        }
        MediaFileUtils.touchFile(entity.getPath());
        EventBus.getDefault().post(AlbumChangeEvent.create(3));
    }

    /**
     * Any exception is swallowed, including one from a package that has no launch intent, so the
     * call then does nothing.
     */
    private static void launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Moves entities into the trash folder as TrashFileItems. If the list holds any already
     * trashed entity, the whole list is instead deleted for good on a background thread.
     */
    public static void moveToTrash(final Activity activity, final List<ImageEntity> list, final OperationCallback listener) {
        final ArrayList arrayList = new ArrayList();
        Iterator<ImageEntity> iterator = list.iterator();
        boolean b = false;
        while (true) {
            // The scan stops at the first trashed entity. With [A, B(trashed), C], b becomes true
            // at B, and deleteForever receives all three entries.
            if (iterator.hasNext()) {
                final ImageEntity imageEntity = iterator.next();
                if (imageEntity.isTrashed()) {
                    b = true;
                    break;
                }
                arrayList.add(new TrashFileItem(imageEntity));
            } else {
                break;
            }
        }
        // The item list built before the break is not used on this branch.
        if (b) {
            BackgroundExecutor.getExecutor().execute(() -> deleteForever(list, listener, activity));
        } else {
            final FileTask setNotifier = new FileTask(activity, (List) arrayList).setNotifier(new FileTaskNotifier());
            // Confirmation is skipped because the caller's delete dialog has already asked the
            // user.
            setNotifier.setSkipConfirm(true);
            setNotifier.setListener(new FileOperationListener() {
                public void onItemStart(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem) {
                    final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                    // The trash target depends on the media kind: 1 is passed for images and 3 for
                    // everything else.
                    imageEntity.setTargetPath(TrashPathUtils.getTrashPath(context, imageEntity.getPath(), imageEntity.isImage() ? 1 : 3));
                }

                public void onItemFinished(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem, final boolean b) {
                    if (b) {
                        final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                        final String path = imageEntity.getPath();
                        // The database row is deleted while the entity still has its original
                        // path.
                        ImageDatabaseManager.getInstance().deleteImage(imageEntity);
                        // The original path is stored before the path changes, so a later restore
                        // can find where the file came from.
                        imageEntity.setOriginalPath(path);
                        imageEntity.setTrashTime(System.currentTimeMillis());
                        imageEntity.setPath(imageEntity.getTargetPath());
                        TrashManager.getInstance().addToTrash(imageEntity);
                        MediaStoreHelper.getInstance().clearMediaType(imageEntity.getTargetPath());
                        MediaStoreHelper.getInstance().deleteMedia(path);
                    }
                }
            });
            // The callback receives true once at least one item was trashed; a task in which every
            // item failed shows the failure toast.
            setNotifier.setCompleteListener(new FileTask.CompleteListener() {
                public void onFinished(final List<FileTaskItem<? extends FileItemSource>> list, final int n) {
                    if (listener != null) {
                        listener.onComplete(n > 0);
                    }
                    if (n > 0) {
                        ToastUtil.show(activity, R.string.delete_success);
                        EventBus.getDefault().post(AlbumChangeEvent.create(6));
                    } else {
                        ToastUtil.show(activity, R.string.delete_failed);
                    }
                }
            });
            ImageLoader.getInstance().load(setNotifier);
        }
    }

    // true when files are deleted directly instead of being moved to the trash
    private static boolean shouldDeleteDirectly() {
        // Example: on API 30 without full storage access, direct deletion is chosen even when
        // trash retention is on. The same holds when trashDays is 0 or available space is at or
        // below 50000000.
        return (Build.VERSION.SDK_INT >= 30 && !StorageAccessUtils.hasFullAccess()) || GalleryConfig.trashDays == 0 || StorageSpaceUtils.getAvailableSpace() <= 50000000;
    }

    /**
     * Ends the activity with RESULT_OK only when the move succeeded and the caller asked to
     * finish; otherwise the activity stays open.
     */
    private static void finishAfterMove(boolean finish, BaseActivity activity, boolean confirmed) {
        if (confirmed && finish) {
            activity.setResult(Activity.RESULT_OK);
            AndroidUtil.end(activity);
        }
    }

    /**
     * Same rule as after a move: success together with the finish flag ends the activity.
     */
    private static void finishAfterCopy(boolean finish, BaseActivity activity, boolean confirmed) {
        if (confirmed && finish) {
            activity.setResult(Activity.RESULT_OK);
            AndroidUtil.end(activity);
        }
    }

    /**
     * Dispatches the dialog's choice. Both operations run their callback with the task's success
     * flag, which decides whether the activity ends.
     */
    private static void addToAlbum(BaseActivity baseActivity,
                                   List<ImageEntity> list,
                                   GroupEntity albumItem,
                                   boolean finishAfter,
                                   boolean isMove) {
        if (isMove) {
            moveFiles(baseActivity, list, albumItem,
                    confirmed -> finishAfterMove(finishAfter, baseActivity, confirmed));
        } else {
            copyFiles(baseActivity, list, albumItem,
                    confirmed -> finishAfterCopy(finishAfter, baseActivity, confirmed));
        }
    }

    /**
     * Runs on the background executor. SortEvent is posted after pinAlbums regardless of its
     * outcome.
     */
    private static void updateGroupHidden(List<GroupEntity> groupList, boolean hidden) {
        ImageDatabaseManager.getInstance().pinAlbums(groupList, hidden);
        EventBus.getDefault().post(SortEvent.create());
    }

    /**
     * Confirm action of showDeleteDialog: chooses permanent deletion or the trash according to
     * shouldDeleteDirectly at the moment the user confirms.
     */
    private static void deleteDialogAction(Activity activity,
                                           List<ImageEntity> imageEntityList,
                                           OperationCallback callback,
                                           View view) {
        if (shouldDeleteDirectly()) {
            deleteFiles(activity, imageEntityList, callback);
        } else {
            moveToTrash(activity, imageEntityList, callback);
        }
    }

    /**
     * Confirm action of showDeleteInfo, which always deletes permanently and never uses the trash.
     */
    private static void deleteDirect(Context context,
                                     List<ImageEntity> imageEntityList,
                                     OperationCallback callback,
                                     View view) {
        deleteFiles(context, imageEntityList, callback);
    }

    /**
     * Runs on the background executor. The toast matches makeFavorite whatever the count, while
     * the change event is posted only when some row changed.
     */
    private static void applyCollection(List<ImageEntity> imageEntityList,
                                        boolean makeFavorite,
                                        Context context) {
        int updatedCount = ImageDatabaseManager.getInstance().updateCollectState(imageEntityList, makeFavorite);
        ToastUtil.show(context, makeFavorite ? R.string.collection_add : R.string.collection_remove);
        if (updatedCount > 0) {
            EventBus.getDefault().post(AlbumChangeEvent.create(1));
        }
    }

    /**
     * Posted through runOnUiThread by restoreFromTrash, so the callback runs on the main thread.
     */
    private static void notifyRestoreDone(OperationCallback cb) {
        cb.onComplete(true);
    }

    /**
     * Splits the entries. Those whose isTrashed() is true are passed to TrashManager.removeImages
     * with false. The rest become TrashFileItems moved back toward their original paths.
     */
    private static void restoreFromTrash(List<ImageEntity> imageEntityList,
                                         OperationCallback callback,
                                         BaseActivity baseActivity,
                                         View view) {
        List pendingRestore = new ArrayList();
        List<ImageEntity> alreadyInCollection = new ArrayList<>();
        // Each entry lands in exactly one of the two lists, so if the first list's size equals the
        // input size, nothing is left for a file task.
        for (ImageEntity entity : imageEntityList) {
            if (entity.isTrashed()) {
                alreadyInCollection.add(entity);
            } else {
                pendingRestore.add(new TrashFileItem(entity));
            }
        }

        // entries handled by the trash manager directly; finish early if that covers every item
        if (alreadyInCollection.size() > 0) {
            TrashManager.getInstance().removeImages(alreadyInCollection, false);
            if (alreadyInCollection.size() == imageEntityList.size()) {
                if (callback != null) {
                    baseActivity.runOnUiThread(() -> notifyRestoreDone(callback));
                }
                ToastUtil.show(baseActivity, R.string.restore_success);
                EventBus.getDefault().post(AlbumChangeEvent.create(10));
                return;
            }
        }

        // Built only when at least one entry needs a file move back.
        FileTask restoreTask = new FileTask(baseActivity, pendingRestore)
                .setNotifier(new FileTaskNotifier());
        restoreTask.setListener(new FileOperationListener() {
            @Override
            public void onItemStart(Context ctx, FileTaskItem<? extends FileItemSource> item) {
                ImageEntity entity = (ImageEntity) item.getSource();
                // The restore target is derived from the trash path and the original path that
                // moveToTrash saved.
                entity.setTargetPath(TrashPathUtils.getRestorePath(entity.getPath(), entity.getOriginalPath()));
            }

            @Override
            public void onItemFinished(Context ctx, FileTaskItem<? extends FileItemSource> item, boolean ok) {
                if (ok) {
                    ImageEntity entity = (ImageEntity) item.getSource();
                    String oldPath = entity.getPath();
                    String newPath = entity.getTargetPath();
                    entity.setPath(newPath);
                    // The image is reinserted under the restored path before the trash record,
                    // keyed by the old trash path, is dropped.
                    ImageDatabaseManager.getInstance().insertImage(entity);
                    TrashManager.getInstance().deleteByPath(oldPath);
                    MediaStoreHelper.getInstance().insertMedia(newPath, AlbumManager.toContentValues(entity));
                }
            }
        });
        // Reports success when any item came back; the toast and event match the early-return
        // branch above.
        restoreTask.setCompleteListener(new FileTask.CompleteListener() {
            @Override
            public void onFinished(List<FileTaskItem<? extends FileItemSource>> results, int successCount) {
                if (callback != null) {
                    callback.onComplete(successCount > 0);
                }
                if (successCount > 0) {
                    ToastUtil.show(baseActivity, R.string.restore_success);
                    EventBus.getDefault().post(AlbumChangeEvent.create(10));
                } else {
                    ToastUtil.show(baseActivity, R.string.restore_failed);
                }
            }
        });

        ImageLoader.getInstance().load(restoreTask);
    }

    /**
     * Posted through runOnUiThread by deleteForever, which runs off the main thread.
     */
    private static void notifyDeleteDone(OperationCallback cb) {
        cb.onComplete(true);
    }

    /**
     * Runs on the background executor from moveToTrash. removeImages is called with true here,
     * unlike the false used when restoring.
     */
    private static void deleteForever(List<ImageEntity> imageEntityList,
                                      OperationCallback callback,
                                      Activity activity) {
        TrashManager.getInstance().removeImages(imageEntityList, true);
        if (callback != null) {
            // The callback always reports true here, since TrashManager gives no count back.
            activity.runOnUiThread(() -> notifyDeleteDone(callback));
        }
        ToastUtil.show(activity, R.string.delete_success);
        EventBus.getDefault().post(AlbumChangeEvent.create(6));
    }

    /**
     * Request value 4 is passed through to the video editor unchanged.
     */
    private static void startVideoEditor(Activity activity, ImageEntity imageEntity) {
        FUVideoEditActivity.start(activity, imageEntity, 4);
    }

    /**
     * Used as the removal test for collage input, so videos and other non-images are dropped.
     */
    private static boolean isNotImage(ImageEntity imageEntity) {
        return !imageEntity.isImage();
    }

    /**
     * Runs on the background executor. It loads a bitmap of the entity and adds a launcher
     * shortcut; any failure is logged and no shortcut is made.
     */
    private static void buildShortcut(BaseActivity activity, ImageEntity imageEntity) {
        try {
            ShortcutBuilder shortcutBuilder = new ShortcutBuilder(activity.baseContext);
            shortcutBuilder.setIconType(1);
            Bitmap bitmap = GalleryImageLoader.loadBitmap(activity, imageEntity);
            // With no id from the path, the app's package name serves as the shortcut id.
            String shortcutId = PinyinUtils.getShortcutId(imageEntity.getPath());
            shortcutBuilder.addShortcut(shortcutId == null ? activity.getPackageName() : shortcutId, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh entity from the file's own dimensions and its media-store id, then starts the
     * editor with that entity instead of the one passed in.
     */
    private static void openPhotoEditor(ImageEntity imageEntity, BaseActivity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the width and height without allocating the pixel buffer.
        options.inJustDecodeBounds = true;
        String imagePath = imageEntity.getPath();
        BitmapFactory.decodeFile(imagePath, options);
        // Media type 1 and date 0 are fixed here; width and height come from the bounds decode
        // above.
        ImageEntity editTarget = MediaFileUtils.createImageEntity(imagePath, 1,
                options.outWidth, options.outHeight, 0L);
        editTarget.setMediaId(MediaStoreHelper.queryMediaId(activity, imagePath));
        FUEditActivity.start(activity, editTarget);
    }

    /**
     * Always returns true. The editor opens from AdManager's callback, so it starts only after
     * showFeatureAd invokes it.
     */
    public static boolean editImage(final BaseActivity activity, final ImageEntity imageEntity) {
        AdManager.showFeatureAd(activity, false, () -> openPhotoEditor(imageEntity, activity));
        return true;
    }

    /**
     * Shortcut creation decodes a bitmap, so it is kept off the calling thread.
     */
    public static void createShortcut(final BaseActivity activity, final ImageEntity imageEntity) {
        BackgroundExecutor.getExecutor().execute(() -> buildShortcut(activity, imageEntity));
    }

    // 拼图
    public static CollageDialog showCollageDialog(final BaseActivity activity, List<ImageEntity> images) {
        // Non-image entries are removed first, so the size limits below count images only.
        ListUtil.removeIf(images, image -> isNotImage(image));
        CollageDialog collageDialog = new CollageDialog(activity, new CollageDialog.Callback() {
            public boolean onPuzzleClick() {
                // Puzzle layouts accept at most 18 images. Returning false with 19 or more keeps
                // the dialog from proceeding, and a toast names the limit.
                if (images.size() > 18) {
                    ToastUtil.show(activity, activity.getString(R.string.collages_max_count, 18));
                    return false;
                }
                AdManager.showFeatureAd(activity, false, () -> startPuzzle(activity, images));
                return true;
            }

            public boolean onFreeStyleClick() {
                // Free-style collages accept at most 9 images; the same refusal applies above
                // that.
                if (images.size() > 9) {
                    ToastUtil.show(activity, activity.getString(R.string.collages_max_count, 9));
                    return false;
                }
                AdManager.showFeatureAd(activity, false, () -> startFreeStyle(activity, images));
                return true;
            }

            private void startPuzzle(BaseActivity activity, List<ImageEntity> images) {
                CollageSelectActivity.openPuzzle(activity, images);
            }

            private void startFreeStyle(BaseActivity activity, List<ImageEntity> images) {
                CollageSelectActivity.openFreeStyle(activity, images);
            }
        });
        collageDialog.show();
        return collageDialog;
    }

    /**
     * Like editImage, returns true at once and opens the editor only from the ad manager's
     * callback.
     */
    public static boolean editVideo(Activity activity, ImageEntity imageEntity) {
        AdManager.showFeatureAd(activity, false, () -> startVideoEditor(activity, imageEntity));
        return true;
    }

    /**
     * Returns true as soon as the update is queued; the favourite state changes later on the
     * background executor.
     */
    public static boolean applyCollectionAsync(final Context context,
                                               final List<ImageEntity> imageEntityList,
                                               final boolean makeFavorite) {
        BackgroundExecutor.getExecutor().execute(() -> applyCollection(imageEntityList, makeFavorite, context));
        return true;
    }

    /**
     * Opens the media in an external viewer chosen by the user. A chooser with no matching
     * activity is caught and logged.
     */
    public static void viewImage(Context context, ImageEntity imageEntity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type follows isImage(), so anything that is not an image is offered as video.
        intent.setDataAndType(FileUriUtil.getContentUri(context, imageEntity.getPath()),
                imageEntity.isImage() ? "image/*" : "video/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getString(R.string.open_with)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies entities into the album folder. Each copy gets a new database row and media store
     * entry, and the source entities keep their paths.
     */
    public static void copyFiles(final Context context, List<ImageEntity> list, final GroupEntity albumItem, final OperationCallback operationCallback) {
        if (MediaFileUtils.hasEnoughSpace(context, list, albumItem.getAlbumPath())) {
            final ArrayList arrayList = new ArrayList();
            final Iterator<ImageEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                arrayList.add(new CopyFileItem(iterator.next()));
            }
            // Same directory rule as moveFiles: a path that is not an existing directory gets a
            // trailing separator before targets are built.
            String albumPath = albumItem.getAlbumPath();
            if (!new File(albumPath).isDirectory()) {
                albumPath += File.separator;
            }
            final String s = albumPath;
            final FileTask setNotifier = new FileTask(context, (List) arrayList).setNotifier(new FileTaskNotifier());
            setNotifier.setListener(new FileOperationListener() {
                @Override
                public void onItemStart(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem) {
                    final ImageEntity entity = (ImageEntity) fileTaskItem.getSource();
                    entity.setTargetPath(PinyinUtils.buildTargetPath(entity.getPath(), s));
                }

                @Override
                public void onItemFinished(final Context context, final FileTaskItem<? extends FileItemSource> fileTaskItem, final boolean b) {
                    if (b) {
                        final ImageEntity imageEntity = (ImageEntity) fileTaskItem.getSource();
                        final String path = imageEntity.getPath();
                        final String targetPath = imageEntity.getTargetPath();
                        // The copy is changed rather than the source entity, so the caller's list
                        // still points at the originals.
                        final ImageEntity copy = imageEntity.copy();
                        copy.setPath(targetPath);
                        copy.setBucketId(PinyinUtils.getBucketId(albumItem.getAlbumPath()));
                        copy.setBucketName(albumItem.getBucketName());
                        // The taken date is reset to 0 for the copy.
                        copy.setDateTaken(0L);
                        // As in moveFiles, an unsaved album is inserted once, taking the first
                        // copied file's path; later copies see a non-empty path.
                        if (TextUtils.isEmpty((CharSequence) albumItem.getPath())) {
                            albumItem.setSort(AlbumHelper.nextSort());
                            albumItem.setDefaultSort(AlbumHelper.nextSort());
                            albumItem.setAlbumType(1);
                            albumItem.setPath(targetPath);
                            ImageDatabaseManager.getInstance().insertAlbum(albumItem);
                        }
                        // The copy is inserted as a new row under its target path.
                        ImageDatabaseManager.getInstance().insertImage(copy);
                        // The media entry is inserted with the copy's path, and the content
                        // values describe the copy.
                        MediaStoreHelper.getInstance().insertMedia(targetPath, AlbumManager.toContentValues(copy));
                    }
                }
            });
            // The callback and count toast report how many copies succeeded.
            setNotifier.setCompleteListener(new FileTask.CompleteListener() {
                @Override
                public void onFinished(final List<FileTaskItem<? extends FileItemSource>> list, final int i) {
                    if (operationCallback != null) {
                        operationCallback.onComplete(i > 0);
                    }
                    if (i > 0) {
                        ToastUtil.show(context, context.getString(R.string.copy_file_count, i + ""));
                        EventBus.getDefault().post(AlbumChangeEvent.create(5));
                    } else {
                        ToastUtil.show(context, R.string.delete_failed);
                    }
                }
            });
            ImageLoader.getInstance().load(setNotifier);
        }
    }

    /**
     * Offers home, lock, both screens, or handing the image to another app. The last choice goes
     * through attachWallpaper's chooser.
     */
    private static void showSetAsDialog(BaseActivity activity, ImageEntity entity) {
        new SetAsDialog(activity, new SetAsDialog.Callback() {
            @Override
            public void onHomeScreen() {
                SetWallpaperActivity.setHomeScreen(activity, entity);
            }

            @Override
            public void onLockScreen() {
                SetWallpaperActivity.setLockScreen(activity, entity);
            }

            @Override
            public void onBothScreens() {
                SetWallpaperActivity.setBothScreen(activity, entity);
            }

            @Override
            public void onAttachWallpaper() {
                attachWallpaper(activity, entity);
            }
        }).show();
    }

    /**
     * Permanently deletes files, then removes their records from whichever store holds them.
     */
    private static void deleteFiles(Context context, List<ImageEntity> imageEntities, OperationCallback callback) {
        final List items = new ArrayList<>();
        final FileTask task = new FileTask(context, items)
                .setNotifier(new FileTaskNotifier());

        // The list was handed to the task above and is filled here, before the task is loaded.
        for (ImageEntity entity : imageEntities) {
            items.add(new DeleteFileItem(entity));
        }

        task.setListener(new FileOperationListener() {
            @Override
            public void onItemStart(Context ctx, FileTaskItem<? extends FileItemSource> item) {
            }

            @Override
            public void onItemFinished(Context ctx, FileTaskItem<? extends FileItemSource> item, boolean success) {
                // Records are removed only after the file itself was deleted, so a failed item
                // keeps its database or trash entry.
                if (success) {
                    ImageEntity entity = (ImageEntity) item.getSource();
                    // Trashed and private entries are tracked by TrashManager, not the image
                    // database or media store, so only their trash record is removed.
                    if (entity.isTrashed() || entity.isPrivate()) {
                        TrashManager.getInstance().deleteByPath(entity.getPath());
                    } else {
                        ImageDatabaseManager.getInstance().deleteImage(entity);
                        MediaStoreHelper.getInstance().deleteMedia(entity.getPath());
                    }
                }
            }
        });

        task.setCompleteListener(new FileTask.CompleteListener() {
            @Override
            public void onFinished(List<FileTaskItem<? extends FileItemSource>> list, int successNum) {
                if (callback != null) {
                    callback.onComplete(successNum > 0);
                }
                if (successNum > 0) {
                    ToastUtil.show(context, R.string.delete_success);
                    // For a non-empty list the event carries the first entity, and a multi-item
                    // delete also posts DataDeleteEvent with the whole list. An empty list posts
                    // the plain event.
                    if (imageEntities.isEmpty()) {
                        EventBus.getDefault().post(AlbumChangeEvent.create(8));
                    } else {
                        EventBus.getDefault().post(AlbumChangeEvent.create(8, imageEntities.get(0)));
                        if (imageEntities.size() > 1) {
                            EventBus.getDefault().post(DataDeleteEvent.of(imageEntities));
                        }
                    }
                } else {
                    ToastUtil.show(context, R.string.delete_failed);
                }
            }
        });

        ImageLoader.getInstance().load(task);
    }

    /**
     * Runs from MediaScannerConnection's completion callback.
     */
    private static void updateMediaId(ImageEntity entity, String s, Uri uri) {
        // The id is set only if the scanned path still equals the entity's current path. This
        // guards against the path having changed between the rename and the end of the scan.
        if (s.equals(entity.getPath())) {
            entity.setMediaId(ContentUris.parseId(uri));
        }
    }

    /**
     * Shows the delete dialog and returns it even when show() threw, in which case the dialog is
     * not displayed.
     */
    public static DeleteInfoDialog showDeleteDialog(final Activity activity, final List<ImageEntity> list, final OperationCallback callback) {
        final DeleteInfoDialog deleteInfoDialog = new DeleteInfoDialog(activity, list, view -> deleteDialogAction(activity, list, callback, view));
        try {
            deleteInfoDialog.show();
        } catch (Exception ex) {
        }
        return deleteInfoDialog;
    }

    /**
     * Same dialog as showDeleteDialog, but confirming always deletes permanently and nothing is
     * returned.
     */
    public static void showDeleteInfo(Context context, List<ImageEntity> imageEntities, OperationCallback callback) {
        DeleteInfoDialog dialog = new DeleteInfoDialog(context, imageEntities, view -> deleteDirect(context, imageEntities, callback, view));
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Receives true on success. In the file-task paths that means at least one item succeeded; in
     * the trash-manager paths it is always true.
     */
    public interface OperationCallback {
        void onComplete(boolean success);
    }
}
