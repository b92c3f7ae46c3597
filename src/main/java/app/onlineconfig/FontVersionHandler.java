/*
 * Reads the font library version file into a VersionInfo, from a trimmed text of the form
 * versionCode&intervalTime. The file lives under the data directory and the download base URL with
 * the same relative name.
 */
package app.onlineconfig;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class FontVersionHandler extends OnlineConfigLoader<VersionInfo> {

    @Override
    protected String getAssetName() {
        return "config/font_lib_version.txt";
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
        String str = IoUtil.readString(inputStream).trim();
        if (DebugConfig.debug) {
            android.util.Log.e("OnlineConfigHelper", "FontVersionCacheHandler loadFromStream :" + str);
        }
        // For example "12&3600000" splits into version 12 and interval 3600000; a missing '&'
        // fails on splits[1], and a non-numeric version throws NumberFormatException.
        String[] splits = str.split("&");
        VersionInfo version = new VersionInfo();
        version.setVersionCode(Integer.parseInt(splits[0]));
        // The 1000 passed here is the second argument to ObjectUtil.toLong; the interval is later
        // compared with elapsed milliseconds.
        version.setIntervalTime(ObjectUtil.toLong(splits[1], 1000));
        return version;
    }
}
