/*
 * Reads the decorate version file into a VersionInfo. The file's content has the form
 * versionCode&intervalTime. The online URL and the local path both append the same asset name to
 * their base location, so both copies share one relative name.
 */
package app.onlineconfig;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class DecorateVersionHandler extends OnlineConfigLoader<VersionInfo> {

    @Override
    protected String getAssetName() {
        return "config/decorate_version.txt";
    }

    @Override
    protected String getOnlineUrl() {
        return com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + getAssetName();
    }

    @Override
    protected String getLocalPath() {
        return com.lb.library.StorageUtils.getDataPath() + getAssetName();
    }

    @Override
    protected VersionInfo parseStream(InputStream inputStream) {
        // Trimming first keeps a trailing newline out of the interval field, e.g. "7&86400000\n"
        // yields version 7 and interval 86400000.
        String str = IoUtil.readString(inputStream).trim();
        if (DebugConfig.debug) {
            android.util.Log.e("OnlineConfigHelper", "BodyVersionCacheHandler loadFromStream :" + str);
        }
        // Text without '&' fails when splits[1] is read, and a non-numeric version makes parseInt
        // throw NumberFormatException.
        String[] splits = str.split("&");
        VersionInfo version = new VersionInfo();
        version.setVersionCode(Integer.parseInt(splits[0]));
        version.setIntervalTime(ObjectUtil.toLong(splits[1], 1000));
        return version;
    }
}
