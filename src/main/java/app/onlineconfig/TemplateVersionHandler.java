/*
 * Reads the template version file into a VersionInfo, from a trimmed text of the form
 * versionCode&intervalTime. The online URL and the local path both end in the same asset name.
 */
package app.onlineconfig;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class TemplateVersionHandler extends OnlineConfigLoader<VersionInfo> {

    @Override
    protected String getAssetName() {
        return "config/template_new_version_editor_lib.txt";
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
        // For example "3&120000" gives version 3 and interval 120000; without '&', reading
        // splits[1] throws, and a non-numeric version throws NumberFormatException.
        String[] splits = str.split("&");
        VersionInfo version = new VersionInfo();
        version.setVersionCode(Integer.parseInt(splits[0]));
        // The interval is passed to ObjectUtil.toLong with 1000 as its second argument; the policy
        // later treats it as milliseconds.
        version.setIntervalTime(ObjectUtil.toLong(splits[1], 1000));
        return version;
    }
}
