/*
 * Loads the sticker config version JSON with the same asset, download and cache pattern as the
 * config XML, switching location and cache directory in test mode. It parses the JSON into a
 * VelmeTroVersion.
 */
package app.velmetro;

import android.text.TextUtils;

import app.config.OnlineConfigLoader;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;
import com.lb.library.StorageUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VelmeTroVersionLoader extends OnlineConfigLoader<VelmeTroVersion> {

    @Override
    protected String getAssetName() {
        return "camera/camera_sweet_makeup_version_v3.json";
    }

    @Override
    protected String getOnlineUrl() {
        if (DebugConfig.TEST_MODE) {
            return "http://192.168.1.172:9090/files/camera_fu/sticker/camera_sweet_makeup_version_v3.json";
        } else {
            return "https://cdn.example/camera_sweet_makeup_version_v3.json";
        }
    }

    @Override
    protected String getLocalPath() {
        if (DebugConfig.TEST_MODE) {
            return StorageUtils.getDataPath() + "fu_config_test/" + "camera_sweet_makeup_version_v3.json";
        } else {
            return StorageUtils.getDataPath() + "fu_config/" + "camera_sweet_makeup_version_v3.json";
        }
    }

    @Override
    protected VelmeTroVersion parseStream(InputStream inputStream) throws JSONException {
        // The whole stream is read as text. A null or empty string yields null instead of a
        // record, while malformed JSON throws JSONException from the JSONObject constructor.
        String jsonString = IoUtil.readString(inputStream);
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            VelmeTroVersion version = new VelmeTroVersion();
            // The fallbacks passed here are code 100, an interval of 24 hours and a minimum app
            // version of 0.
            version.setCode(jsonObject.optString("code", "100"));
            version.setInterval(ObjectUtil.parseInt(jsonObject.optString("interval"), 24));
            version.setMinAppVersion(ObjectUtil.parseInt(jsonObject.optString("minAppVersion"), 0));
            return version;
        }
        return null;
    }

}
