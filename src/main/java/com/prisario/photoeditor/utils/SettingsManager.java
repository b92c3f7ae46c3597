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
}
