/*
 * Registers a watermark online-config job with ConfigManager. It pairs the XML list loader with
 * the JSON version loader, the caching policy and the version filter. Each registration is keyed
 * by the activity's hash code, so cancelUpdate with the same activity unloads it. The callback
 * shows a download prompt for cached results and then hands every result to the caller's listener.
 */
package app.watermark;

import android.app.Activity;
import android.util.Log;

import app.config.ConfigManager;
import app.config.LoadListener;
import app.config.LoadResult;
import app.config.OnlineConfig;

import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.DebugConfig;

import java.util.List;

public class WatermarkDialogHelper {
    /**
     * Static, so the download prompt appears at most once per process across all activities.
     */
    private static boolean canShowUpdateDialog = true;

    public static void checkUpdate(final Activity activity, final LoadListener<List<WatermarkGroup>> listener) {

        OnlineConfig.ConfigBuilder<WatermarkConfig, List<WatermarkGroup>> builder = new OnlineConfig.ConfigBuilder<WatermarkConfig, List<WatermarkGroup>>()
                .setConfigHandler(new WatermarkListLoader())
                .setVersionHandler(new WatermarkConfigLoader())
                .setVersionOperator(new WatermarkConfigPolicy())
                .setAppVersionChecker(new WatermarkVersionFilter())
                .setCallback(loadResult -> handleConfigLoaded(activity, listener, loadResult))
                .setConfigId("WaterMark:" + activity.hashCode());
        ConfigManager.getInstance().register(builder.build());
    }

    private static void handleConfigLoaded(Activity activity, LoadListener listener, LoadResult loadResult) {
        // The prompt is shown only for cache-sourced results, and only while the activity is
        // alive. The listener is called in every case.
        if (loadResult.isFromCache()) {
            showUpdateDialog(activity);
        }
        listener.onLoaded(loadResult);
    }

    private static void showUpdateDialog(Activity activity) {
        if (DebugConfig.debug) {
            Log.e("WatermarkConfigHelper", "showUpdateDialog :" + canShowUpdateDialog);
        }
        if (canShowUpdateDialog && !activity.isDestroyed() && !activity.isFinishing()) {
            canShowUpdateDialog = false;
            DownloadManager.showDownloadPrompt(activity);
        }
    }

    public static void cancelUpdate(Activity activity) {
        ConfigManager.getInstance().unload("WaterMark:" + activity.hashCode());
    }
}
