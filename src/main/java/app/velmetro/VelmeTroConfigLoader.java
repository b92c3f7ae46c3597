/*
 * Base loader for the sticker config XML that fixes the bundled asset name, the download location
 * and the local cache path, leaving parseStream to subclasses. In test mode both the download
 * location and the cache directory switch, so test and production copies are kept apart.
 */
package app.velmetro;

import app.config.OnlineConfigLoader;

import com.lb.library.DebugConfig;
import com.lb.library.StorageUtils;

public abstract class VelmeTroConfigLoader<E> extends OnlineConfigLoader<E> {
    @Override
    protected String getAssetName() {
        return "camera/camera_sweet_makeup_config_v3.xml";
    }

    @Override
    protected String getOnlineUrl() {
        if (DebugConfig.TEST_MODE) {
            return "http://192.168.1.172:9090/files/camera_fu/sticker/camera_sweet_makeup_config_v3.xml";
        } else {
            return "https://cdn.example/camera_sweet_makeup_config_v3.xml";
        }
    }

    @Override
    protected String getLocalPath() {
        if (DebugConfig.TEST_MODE) {
            return StorageUtils.getDataPath() + "fu_config_test/" + "camera_sweet_makeup_config_v3.xml";
        } else {
            return StorageUtils.getDataPath() + "fu_config/" + "camera_sweet_makeup_config_v3.xml";
        }
    }
}
