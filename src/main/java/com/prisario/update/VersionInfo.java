/*
 * Reads the installed package's version name and last update time, which UpdateManager uses to
 * decide whether the installed build is old enough to prompt. A failed lookup is logged and leaves
 * the default values, which isValid reports as invalid.
 */
package com.prisario.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lb.library.DateFormatUtil;
import com.lb.library.DebugConfig;

public class VersionInfo {

    private long lastUpdateTime;
    private String versionName;

    /**
     * Instances come only from fromCurrentPackage.
     */
    private VersionInfo() {
    }

    public static VersionInfo fromCurrentPackage(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionInfo.setVersionName(packageInfo.versionName);
            versionInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (Exception e) {
            // On failure the object is still returned, with a time of 0 and a null name.
            DebugConfig.logError("VersionInfo", e);
        }
        return versionInfo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isValid() {
        // Both values must be set; a zero time or null name marks a failed lookup.
        return lastUpdateTime > 0 && versionName != null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Formats the time as a date, for debug logging.
        return "VersionInfo{" +
                "lastUpdateTime=" + DateFormatUtil.format(lastUpdateTime, null) +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
