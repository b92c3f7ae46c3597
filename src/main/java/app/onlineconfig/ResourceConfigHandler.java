/*
 * Supplies the resource config's bundled asset name, plus the online URL and local path that
 * OnlineConfig defines. A loaded stream becomes a JsonConfig with the unparsed text, which
 * parseResource reads later.
 */
package app.onlineconfig;

import com.lb.library.IoUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class ResourceConfigHandler extends OnlineConfigLoader<JsonConfig> {

    @Override
    protected String getAssetName() {
        return "config/resource_editor_lib.json";
    }

    @Override
    protected String getOnlineUrl() {
        return OnlineConfig.resourceUrl;
    }

    @Override
    protected String getLocalPath() {
        return OnlineConfig.resourceLocalPath;
    }

    @Override
    protected JsonConfig parseStream(InputStream inputStream) {
        String json = IoUtil.readString(inputStream);
        return new JsonConfig(json);
    }
}
