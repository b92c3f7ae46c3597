/*
 * Supplies the template config's bundled asset name and the online URL and local path from
 * OnlineConfig. It wraps the loaded text in a JsonConfig for parseTemplate to read.
 */
package app.onlineconfig;

import com.lb.library.IoUtil;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class TemplateConfigHandler extends OnlineConfigLoader<JsonConfig> {

    @Override
    protected String getAssetName() {
        return "config/template_new_editor_lib.json";
    }

    @Override
    protected String getOnlineUrl() {
        return OnlineConfig.templateUrl;
    }

    @Override
    protected String getLocalPath() {
        return OnlineConfig.templateLocalPath;
    }

    @Override
    protected JsonConfig parseStream(InputStream inputStream) {
        // The text is not validated here; malformed JSON only fails later, when parseTemplate
        // calls Gson.
        String json = IoUtil.readString(inputStream);
        return new JsonConfig(json);
    }
}
