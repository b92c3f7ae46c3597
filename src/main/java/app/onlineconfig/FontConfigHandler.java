/*
 * Points the font config at its online URL and bundled asset name, and at the app's database file
 * font_lib.db as its local path, so the file lands where Android's database lookups resolve that
 * name.
 */
package app.onlineconfig;

import app.config.OnlineConfigLoader;

import java.io.InputStream;

public class FontConfigHandler extends OnlineConfigLoader<FontConfig> {

    @Override
    protected String getAssetName() {
        return "config/font_lib.db";
    }

    @Override
    protected String getOnlineUrl() {
        return com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + getAssetName();
    }

    @Override
    protected String getLocalPath() {
        return com.lb.library.AppContext.getInstance().getContext().getDatabasePath("font_lib.db").getAbsolutePath();
    }

    @Override
    protected FontConfig parseStream(InputStream inputStream) {
        // The stream is never read; the returned FontConfig carries no data and only serves as the
        // load result.
        return new FontConfig();
    }
}
