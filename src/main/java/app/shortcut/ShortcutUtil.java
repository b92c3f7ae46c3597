/*
 * Creates, refreshes and recognizes launcher shortcuts that open an album screen.
 * createShortcutForType checks the pin permission and then either loads a cover bitmap with Glide
 * into a ShortcutIconTarget, which calls back into pinShortcut, or shows a dialog leading to the
 * permission settings. Each shortcut intent carries its album as JSON. refreshShortcutsForType
 * reads that JSON back from pinned shortcuts, compares it with the current albums and reloads
 * icons for those whose name or cover changed. isShortcutIntent lets an activity tell a shortcut
 * launch apart from other starts.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.ThemedDialogs;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.DebugConfig;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import permission.PermissionManager;
import permission.PermissionState;

import photo.camera.beauty.makeup.camera.R;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public class ShortcutUtil {
    private static final String TAG = "ShortcutUtil";
    /**
     * Every shortcut intent built here gets this action, and refreshShortcutsForType and
     * isShortcutIntent rely on it to recognize their own shortcuts.
     */
    private static final String ACTION_SHORTCUT = "com.prisario.gallery.ACTION_SHORTCUT";

    public static void createShortcut(final Activity activity, final GroupEntity entity) {
        createShortcutForType(activity, entity, GalleryConfig.DEFAULT_DATA_TYPE);
    }

    public static void createShortcutForType(
            final Activity activity, final GroupEntity entity, int dataType) {
        // The data type is stored on the caller's entity first, so both the shortcut id and the
        // serialized JSON include it.
        entity.setDataType(dataType);
        final PermissionManager pinHelper = PermissionManager.getInstance();
        final PermissionState state =
                pinHelper.getPermissionState(activity, 16);
        // The icon is loaded when the status is neither 1 nor 2, or when it is 2 and the prompted
        // flag is unset. A status of 1, or of 2 with the flag set, shows the dialog instead.
        if (state.getStatus() != 1
                && (state.getStatus() != 2
                        || !SettingsManager.getInstance().isShortcutPermissionPrompted())) {
            // The icon is a square one fifth of the screen width: a 1080 px wide screen gives 216
            // px, center-cropped.
            int iconSize = ScreenUtil.getScreenWidth(activity) / 5;
            Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(entity.getPath())
                    .override(iconSize)
                    .centerCrop()
                    .into(new ShortcutIconTarget(entity, 1));
        } else {
            showPermissionDialog(activity, pinHelper, state);
        }
    }

    /**
     * The dialog message includes the state's label. Only the positive button gets a listener
     * here. It opens the matching settings, clears the prompted flag so that a later attempt with
     * status 2 goes straight to loading, and closes every open dialog.
     */
    private static void showPermissionDialog(
            final Activity activity, final PermissionManager pinHelper, final PermissionState state) {
        CommenMaterialDialog.DialogParams builder =
                ThemedDialogs.createThemedDialogBuilder(activity);
        builder.title = activity.getString(R.string.permission_title);
        builder.message = activity.getString(R.string.permission_shortcut, state.getLabel());
        builder.positiveButtonText = activity.getString(R.string.permission_open);
        builder.negativeButtonText = activity.getString(R.string.cancel);
        builder.positiveButtonListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pinHelper.openPermissionSettings(activity, state);
                        SettingsManager.getInstance().setShortcutPermissionPrompted(false);
                        CommenBaseDialog.dismissAll();
                    }
                };
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    public static void pinShortcut(Context context, GroupEntity entity, Bitmap icon) {
        // With no bitmap, the launcher icon is drawn on a dark square sized like a loaded cover.
        if (icon == null) {
            icon =
                    createIcon(
                            context,
                            R.drawable.ic_launcher,
                            ScreenUtil.getScreenWidth(context) / 5);
        }

        // The toast also covers the case where the fallback icon could not be made.
        if (entity == null || icon == null) {
            ToastUtil.show(context, R.string.open_failed);
            return;
        }

        IconCompat iconCompat = IconCompat.createWithBitmap(icon);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("hideEnterAd", true);
        // jsonToEntity later parses this extra back out of pinned shortcuts.
        intent.putExtra("extra_data", entityToJson(entity));
        try {
            intent.setAction(ACTION_SHORTCUT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The id from shortcutId ties this shortcut to its album, so updateShortcut for the
            // same album and type targets this same shortcut.
            ShortcutInfoCompat info =
                    new ShortcutInfoCompat.Builder(context, shortcutId(entity))
                            .setIcon(iconCompat)
                            .setShortLabel(entity.getBucketName())
                            .setIntent(intent)
                            .build();
            boolean result = ShortcutManagerCompat.requestPinShortcut(context, info, null);
            // requestPinShortcut returns false when the launcher does not support pinning; the
            // user is then told that the action failed.
            if (!result) {
                ToastUtil.show(context, R.string.open_failed);
            }
        } catch (Exception e) {
            DebugConfig.logError(TAG, e);
        }
    }

    /**
     * Builds the same intent and id as pinShortcut but replaces an existing shortcut with that id.
     * Problems are only logged and are never shown to the user, and a null entity returns
     * silently.
     */
    public static void updateShortcut(Context context, GroupEntity entity, Bitmap icon) {
        if (icon == null) {
            icon =
                    createIcon(
                            context,
                            R.drawable.ic_launcher,
                            ScreenUtil.getScreenWidth(context) / 5);
        }

        if (entity == null || icon == null) {
            return;
        }

        IconCompat iconCompat = IconCompat.createWithBitmap(icon);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("hideEnterAd", true);
        intent.putExtra("extra_data", entityToJson(entity));
        try {
            intent.setAction(ACTION_SHORTCUT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShortcutInfoCompat info =
                    new ShortcutInfoCompat.Builder(context, shortcutId(entity))
                            .setIcon(iconCompat)
                            .setShortLabel(entity.getBucketName())
                            .setIntent(intent)
                            .build();
            List<ShortcutInfoCompat> infos = new ArrayList<>();
            infos.add(info);
            boolean result = ShortcutManagerCompat.updateShortcuts(context, infos);
            if (!result) {
                DebugConfig.log(TAG, "updateShortcuts：" + result);
            }
        } catch (Exception e) {
            DebugConfig.logError(TAG, e);
        }
    }

    public static void refreshShortcuts(BaseActivity activity, List<GroupEntity> entities) {
        refreshShortcutsForType(activity, entities, GalleryConfig.DEFAULT_DATA_TYPE);
    }

    public static void refreshShortcutsForType(
            BaseActivity activity, List<GroupEntity> entities, int dataType) {
        // Pinned shortcuts can only be queried from API 25 on, so on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            List<ShortcutInfoCompat> shortcuts =
                    ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED);
            for (ShortcutInfoCompat info : shortcuts) {
                Intent intent = info.getIntent();
                // Only shortcuts carrying this class's action are considered; the comparison on
                // the constant also handles a null action.
                if (ACTION_SHORTCUT.equals(intent.getAction())) {
                    GroupEntity entity =
                            jsonToEntity(intent.getStringExtra("extra_data"));
                    // The match both decides and rewrites the entity's name and path, so the icon
                    // load and the later update use the current album data.
                    if (matchExistingEntity(entities, entity, dataType)) {
                        int iconSize = ScreenUtil.getScreenWidth(activity) / 5;
                        Glide.with(activity.getApplicationContext())
                                .asBitmap()
                                .load(entity.getPath())
                                .override(iconSize)
                                .centerCrop()
                                .into(
                                        new ShortcutIconTarget(
                                                entity, 2));
                    }
                }
            }
        }
    }

    /**
     * Returns true when a pinned shortcut's album needs a new label or icon. Only the first
     * current album with the same path and id is examined. Example: a shortcut for id 5 at "/a"
     * named "Trip", with the current album renamed "Trip 2", passes the checks, takes the new name
     * and returns true. If no album matches, the default type empties the path and still
     * refreshes; other types are left alone.
     */
    private static boolean matchExistingEntity(
            List<GroupEntity> entities, GroupEntity entity, int dataType) {
        // Entities parsed from empty or broken JSON have blank fields and stop here.
        if (TextUtils.isEmpty(entity.getAlbumPath())
                || TextUtils.isEmpty(entity.getBucketName())) {
            return false;
        }

        for (GroupEntity groupEntity : entities) {
            if (!entity.getAlbumPath().equals(groupEntity.getAlbumPath())) {
                continue;
            }
            if (entity.getId() != groupEntity.getId()) {
                continue;
            }

            // A different data type, or an unchanged name together with a non-empty unchanged
            // cover path, means nothing needs refreshing.
            if (entity.getDataType() != dataType
                    || (entity.getBucketName().equals(groupEntity.getBucketName())
                            && !TextUtils.isEmpty(entity.getPath())
                            && entity.getPath().equals(groupEntity.getPath()))) {
                return false;
            }
            entity.setBucketName(groupEntity.getBucketName());
            entity.setPath(groupEntity.getPath());
            return true;
        }
        if (dataType == GalleryConfig.DEFAULT_DATA_TYPE) {
            entity.setPath("");
            return true;
        }

        return false;
    }

    /**
     * Writes the album's fields under fixed keys that jsonToEntity reads back. A null entity gives
     * an empty string, and an exception partway keeps the fields already written.
     */
    private static String entityToJson(GroupEntity entity) {
        if (entity == null) {
            return "";
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", entity.getId());
                jsonObject.put("bucketId", entity.getBucketId());
                jsonObject.put("bucketName", entity.getBucketName());
                jsonObject.put("count", entity.getCount());
                jsonObject.put("imageCount", entity.getImageCount());
                jsonObject.put("videoCount", entity.getVideoCount());
                jsonObject.put("path", entity.getPath());
                jsonObject.put("coverPath", entity.getCoverPath());
                jsonObject.put("orientation", entity.getOrientation());
                jsonObject.put("dateTaken", entity.getDateTaken());
                jsonObject.put("lastModify", entity.getLastModify());
                jsonObject.put("isSelected", entity.isSelected());
                jsonObject.put("size", entity.getSize());
                jsonObject.put("albumPath", entity.getAlbumPath());
                jsonObject.put("endTime", entity.getEndTime());
                jsonObject.put("startTime", entity.getStartTime());
                jsonObject.put("sort", entity.getSort());
                jsonObject.put("defaultSort", entity.getDefaultSort());
                jsonObject.put("albumType", entity.getAlbumType());
                jsonObject.put("dataType", entity.getDataType());
                jsonObject.put("isHide", entity.isHide());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Never returns null. Empty input, or a parse failure, gives a new entity holding defaults or
     * only the fields set before the failure. Missing keys read as 0, false or an empty string
     * through the opt methods.
     */
    public static GroupEntity jsonToEntity(String entityJson) {
        GroupEntity entity = new GroupEntity();
        if (TextUtils.isEmpty(entityJson)) {
            return entity;
        }
        try {
            JSONObject jsonObject = new JSONObject(entityJson);
            entity.setId(jsonObject.optInt("id"));
            entity.setBucketId(jsonObject.optInt("bucketId"));
            entity.setBucketName(jsonObject.optString("bucketName"));
            entity.setCount(jsonObject.optInt("count"));
            entity.setImageCount(jsonObject.optInt("imageCount"));
            entity.setVideoCount(jsonObject.optInt("videoCount"));
            entity.setPath(jsonObject.optString("path"));
            entity.setCoverPath(jsonObject.optString("coverPath"));
            entity.setOrientation(jsonObject.optInt("orientation"));
            entity.setDateTaken(jsonObject.optInt("dateTaken"));
            entity.setLastModify(jsonObject.optInt("lastModify"));
            entity.setSelected(jsonObject.optBoolean("isSelected"));
            entity.setSize(jsonObject.optInt("size"));
            entity.setAlbumPath(jsonObject.optString("albumPath"));
            entity.setEndTime(jsonObject.optLong("endTime"));
            entity.setStartTime(jsonObject.optLong("startTime"));
            entity.setSort(jsonObject.optInt("sort"));
            entity.setDefaultSort(jsonObject.optInt("defaultSort"));
            entity.setAlbumType(jsonObject.optInt("albumType"));
            entity.setDataType(jsonObject.optInt("dataType"));
            entity.setHide(jsonObject.optBoolean("isHide"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The data type is appended only for non-default types. Example: id 7 and path "/dcim" give
     * "7/dcim" for the default type, and "7/dcim3" for a type of 3 that is not the default.
     */
    private static String shortcutId(GroupEntity entity) {
        if (entity.getDataType() == GalleryConfig.DEFAULT_DATA_TYPE) {
            return entity.getId() + entity.getAlbumPath();
        } else {
            return entity.getId() + entity.getAlbumPath() + entity.getDataType();
        }
    }

    /**
     * RGB_565 has no alpha channel, so the canvas is first filled with a dark opaque color and the
     * drawable is drawn on top. On an exception or an out-of-memory error the result may be null,
     * or a bitmap without the drawable if the failure came after creation.
     */
    private static Bitmap createIcon(Context context, int iconId, int size) {
        Bitmap icon = null;
        try {
            icon = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Drawable drawable = AppCompatResources.getDrawable(context, iconId);
            drawable.setBounds(0, 0, size, size);
            Canvas canvas = new Canvas(icon);
            canvas.drawColor(0xFF252525);
            drawable.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            DebugConfig.logError(TAG, e);
        }
        return icon;
    }

    /**
     * Returns true only for an intent with the shortcut action that was not relaunched from recent
     * tasks. The history flag marks that relaunch, so reopening the task is not handled as a fresh
     * shortcut tap.
     */
    public static boolean isShortcutIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return false;
            }
            return ACTION_SHORTCUT.equals(intent.getAction());
        }
        return false;
    }
}
