/*
 * Decides whether a font version check is due, and which of two versions is higher, from the font
 * check time in SettingsManager.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.SettingsManager;

import app.config.CachePolicy;

public class FontVersionPolicy implements CachePolicy<VersionInfo> {

    @Override
    public void setMaxAge(long maxAge) {
        /** reset check time**/
        SettingsManager.getInstance().resetFontCheckTime();
    }

    @Override
    public int compare(VersionInfo last, VersionInfo now) {
        // Sign gives the order: last 4, now 6 gives -2, so now is higher.
        return last.getVersionCode() - now.getVersionCode();
    }

    @Override
    public boolean isValid(VersionInfo data) {
        long lastCheckTime = SettingsManager.getInstance().getFontCheckTime();
        // Due only when strictly more than intervalTime milliseconds have passed.
        return System.currentTimeMillis() - lastCheckTime > data.getIntervalTime();
    }
}
