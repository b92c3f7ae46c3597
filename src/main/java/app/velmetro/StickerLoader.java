/*
 * Starts sticker and sticker-category loads for an activity by registering an online config with
 * ConfigManager. Each config pairs a content loader with the version loader, refresh policy and
 * minimum-version filter. Both loads use the id Sticker: plus the activity's hash code, which is
 * the id cancelTasks unloads. Results reach the caller's listener, and a result from cache can
 * first trigger a one-time download prompt.
 */
package app.velmetro;

import android.app.Activity;

import app.config.ConfigManager;
import app.config.LoadListener;
import app.config.LoadResult;
import app.config.OnlineConfig;

import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.util.List;

public class StickerLoader {
    /**
     * Process-wide, and cleared only when the prompt is actually shown, so a call with a finishing
     * or destroyed activity leaves it set for a later result.
     */
    private static boolean firstPrompt = true;

    public static void cancelTasks(Activity activity) {
        ConfigManager.getInstance().unload("Sticker:" + activity.hashCode());
    }

    public static void loadStickers(Activity activity, String tagName, LoadListener<List<StickerItem>> listener) {
        // Sticker loads are marked offline-only, unlike the category loads below.
        OnlineConfig.ConfigBuilder<VelmeTroVersion, List<StickerItem>> configBuilder = new OnlineConfig.ConfigBuilder<VelmeTroVersion, List<StickerItem>>()
                .setConfigHandler(new StickerTagLoader(tagName))
                .setVersionHandler(new VelmeTroVersionLoader())
                .setVersionOperator(new ConfigRefreshPolicy())
                .setAppVersionChecker(new MinVersionFilter())
                .setCallback(result -> deliverStickers(activity, listener, result))
                .setOnlyOffline(true)
                .setConfigId("Sticker:" + activity.hashCode());
        ConfigManager.getInstance().register(configBuilder.build());
    }

    private static void deliverStickers(Activity activity, LoadListener<List<StickerItem>> listener, LoadResult<List<StickerItem>> result) {
        if (result.isFromCache()) {
            showFirstPrompt(activity);
        }
        listener.onLoaded(result);
    }

    public static void loadCategories(Activity activity, int appVersion, LoadListener<StickerGroupList> loadListener) {
        OnlineConfig.ConfigBuilder<VelmeTroVersion, StickerGroupList> builder = new OnlineConfig.ConfigBuilder<VelmeTroVersion, StickerGroupList>()
                .setConfigHandler(new StickerCategoryLoader(appVersion))
                .setVersionHandler(new VelmeTroVersionLoader())
                .setVersionOperator(new ConfigRefreshPolicy())
                .setAppVersionChecker(new MinVersionFilter())
                .setCallback(result -> deliverCategories(activity, loadListener, result))
                .setConfigId("Sticker:" + activity.hashCode());
        ConfigManager.getInstance().register(builder.build());
    }

    private static void deliverCategories(Activity activity, LoadListener<StickerGroupList> loadListener, LoadResult<StickerGroupList> result) {
        if (result.isFromCache()) {
            showFirstPrompt(activity);
        }
        loadListener.onLoaded(result);
    }

    private static void showFirstPrompt(Activity activity) {
        // The activity checks keep the prompt from being shown on an activity that is going away.
        if (firstPrompt && !activity.isDestroyed() && !activity.isFinishing()) {
            firstPrompt = false;
            DownloadManager.showDownloadPrompt(activity);
        }
    }
}
