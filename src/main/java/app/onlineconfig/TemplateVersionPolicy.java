/*
 * Decides whether a template version check is due, and which of two versions is higher, using the
 * template check time in SettingsManager.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.SettingsManager;

import app.config.CachePolicy;

public class TemplateVersionPolicy implements CachePolicy<VersionInfo> {

    @Override
    public void setMaxAge(long maxAge) {
        /** reset check time**/
        SettingsManager.getInstance().resetTemplateCheckTime();
    }

    @Override
    public int compare(VersionInfo last, VersionInfo now) {
        // Equal versions give 0; last 2, now 7 gives -5.
        return last.getVersionCode() - now.getVersionCode();
    }

    @Override
    public boolean isValid(VersionInfo data) {
        long lastCheckTime = SettingsManager.getInstance().getTemplateCheckTime();
        // For example, checked at 500,000 and now 502,000 with interval 1000: 2000 > 1000, so the
        // check is due.
        return System.currentTimeMillis() - lastCheckTime > data.getIntervalTime();
    }
}
