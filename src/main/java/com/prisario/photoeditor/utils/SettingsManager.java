package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * The photo editor's stored settings: when each online config was last checked.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("photo_editor_settings", Context.MODE_PRIVATE);
    }

    private long getTime(String key) {
        return prefs().getLong(key, 0);
    }

    private void resetTime(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public long getResourceCheckTime() {
        return getTime("resource_check_time");
    }

    public void resetResourceCheckTime() {
        resetTime("resource_check_time");
    }

    public long getDecorateCheckTime() {
        return getTime("decorate_check_time");
    }

    public void resetDecorateCheckTime() {
        resetTime("decorate_check_time");
    }

    public long getTemplateCheckTime() {
        return getTime("template_check_time");
    }

    public void resetTemplateCheckTime() {
        resetTime("template_check_time");
    }

    public long getFontCheckTime() {
        return getTime("font_check_time");
    }

    public void resetFontCheckTime() {
        resetTime("font_check_time");
    }

    /**
     * Where editor saves go when their caller names no folder: DCIM/Pictures on external storage.
     */
    public String getDefaultSavePath() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + android.os.Environment.DIRECTORY_DCIM + "/Pictures";
    }

    /** 0 keeps the source format, 1 saves JPEG, 2 saves PNG. */
    public int getSaveFormat() {
        return prefs().getInt("save_format", 0);
    }

    /** The folder last chosen in the folder picker. */
    public void saveLastFolder(String path) {
        prefs().edit().putString("last_folder", path).apply();
    }

    /** The collage's outer padding, spacing and corner radius, as last set on the spacing menu. */
    public int getCollagePadding() {
        return prefs().getInt("collage_padding", 10);
    }

    public void setCollagePadding(int padding) {
        prefs().edit().putInt("collage_padding", padding).apply();
    }

    public int getCollageSpace() {
        return prefs().getInt("collage_space", 10);
    }

    public void setCollageSpace(int space) {
        prefs().edit().putInt("collage_space", space).apply();
    }

    public int getCollageRadius() {
        return prefs().getInt("collage_radius", 0);
    }

    public void setCollageRadius(int radius) {
        prefs().edit().putInt("collage_radius", radius).apply();
    }

    /** Whether the add-photo menus may show their long-press preview tip. */
    public boolean isLongPressTipEnabled() {
        return prefs().getBoolean("long_press_tip", true);
    }

    /** Whether the cutout tool may still show its one-time save-as-sticker tip. */
    public boolean isSaveStickerTipEnabled() {
        return prefs().getBoolean("save_sticker_tip", true);
    }

    public void setSaveStickerTipEnabled(boolean enabled) {
        prefs().edit().putBoolean("save_sticker_tip", enabled).apply();
    }
}
