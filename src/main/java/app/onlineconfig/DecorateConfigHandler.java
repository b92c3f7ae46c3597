/*
 * Supplies the decorate config's bundled asset name, online URL and local file path to
 * OnlineConfigLoader, and turns a loaded stream into a JsonConfig holding the unparsed text.
 */
package app.onlineconfig;

import com.lb.library.IoUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class DecorateConfigHandler extends OnlineConfigLoader<JsonConfig> {

    @Override
    protected String getAssetName() {
        return "config/decorate.json";
    }

    @Override
    protected String getOnlineUrl() {
        return OnlineConfig.decorateUrl;
    }

    @Override
    protected String getLocalPath() {
        return OnlineConfig.decorateLocalPath;
    }

    @Override
    protected JsonConfig parseStream(InputStream inputStream) {
        // The text is kept exactly as read; OnlineConfig.parseDecorate parses it with Gson later.
        String json = IoUtil.readString(inputStream);
        return new JsonConfig(json);
    }
}
