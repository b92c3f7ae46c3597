/*
 * Decides whether a resource version check is due, and compares two versions, using the resource
 * check time stored in SettingsManager.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.SettingsManager;

import app.config.CachePolicy;

public class ResourceVersionPolicy implements CachePolicy<VersionInfo> {

    @Override
    public void setMaxAge(long maxAge) {
        /** reset check time**/
        SettingsManager.getInstance().resetResourceCheckTime();
    }

    @Override
    public int compare(VersionInfo last, VersionInfo now) {
        // The result is positive when last is higher; e.g. last 9, now 8 gives 1.
        return last.getVersionCode() - now.getVersionCode();
    }

    @Override
    public boolean isValid(VersionInfo data) {
        long lastCheckTime = SettingsManager.getInstance().getResourceCheckTime();
        // True once more than intervalTime ms have elapsed; at exactly intervalTime it is still
        // false.
        return System.currentTimeMillis() - lastCheckTime > data.getIntervalTime();
    }
}
