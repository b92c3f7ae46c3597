/*
 * Tells the OnlineConfigLoader base where to find the watermark version descriptor online, in the
 * bundled assets and on local storage, and parses that JSON into a WatermarkConfig. Test mode
 * switches both the server and the local folder, so test downloads are saved apart from normal
 * ones.
 */
package app.watermark;

import android.text.TextUtils;

import app.config.OnlineConfigLoader;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;
import com.lb.library.ObjectUtil;
import com.lb.library.StorageUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkConfigLoader extends OnlineConfigLoader<WatermarkConfig> {

    @Override
    protected String getOnlineUrl() {
        if (DebugConfig.TEST_MODE) {
            return "http://203.0.113.10:9090/files/camera_watermark/camera_sweet_makeup_version_v1.json";
        }
        return "https://assets.example/watermark/camera_sweet_makeup_version_v1.json";
    }

    @Override
    protected String getAssetName() {
        return "watermark/camera_sweet_makeup_version_v1.json";
    }

    @Override
    protected String getLocalPath() {
        return (DebugConfig.TEST_MODE ? StorageUtils.getDataPath() + "watermark_test/" : StorageUtils.getDataPath() + "watermark/") + "camera_sweet_makeup_version_v1.json";
    }

    @Override
    protected WatermarkConfig parseStream(InputStream inStream) throws JSONException {
        String content = IoUtil.readString(inStream);
        WatermarkConfig configPolicy = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject json = new JSONObject(content);
            configPolicy = new WatermarkConfig();
            configPolicy.setCode(json.optString("code", "100"));
            configPolicy.setInterval(ObjectUtil.parseInt(json.optString("interval"), 24));
            configPolicy.setMinAppVersion(ObjectUtil.parseInt(json.optString("minAppVersion"), 0));
        }
        return configPolicy;
    }
}
