/*
 * Decides whether a decorate version check is due, and which of two versions is higher, using the
 * check time kept by SettingsManager.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.SettingsManager;

import app.config.CachePolicy;

public class DecorateVersionPolicy implements CachePolicy<VersionInfo> {

    @Override
    public void setMaxAge(long maxAge) {
        /** reset check time**/
        SettingsManager.getInstance().resetDecorateCheckTime();
    }

    @Override
    public int compare(VersionInfo last, VersionInfo now) {
        return last.getVersionCode() - now.getVersionCode();
    }

    @Override
    public boolean isValid(VersionInfo data) {
        long lastCheckTime = SettingsManager.getInstance().getDecorateCheckTime();
        // True once more than intervalTime milliseconds have passed, e.g. checked at 1,000,000,
        // now 1,004,000, interval 3000 gives 4000 > 3000.
        return System.currentTimeMillis() - lastCheckTime > data.getIntervalTime();
    }
}
