/*
 * Runs the app wall as one process-wide instance. init stores the options and, on the network
 * executor, takes the config from the first server that answers, then fetches the gift list, marks
 * which gifts are installed, and publishes the list on the main thread before notifying listeners.
 * Until then the gift source holds an empty list, so counts are 0 and pickGift returns null.
 * Screens read gifts through getGiftSource and listen for data changes; openAppWall and openGift
 * launch screens from any context.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.lb.library.AppUtil;
import com.lb.library.DebugConfig;
import com.lb.library.UiHandler;
import com.prisario.appwall.display.GiftActivity;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads2.AdPreferences;
import app.gift.GiftVersion;
import app.gifts.GiftFinder;
import app.gifts.InstallStateSyncer;
import elbevan.config.ConfigRequest;
import elbevan.config.ElbeVanConfigLoader;
import executor.BackgroundExecutor;
import gift.GiftRequest;
import net.HttpUtil;
import observer.DataObservable;

/**
 * The app wall: loads appgiftconfig.xml (stored through AdPreferences) and the gift list from its
 * server, counts the new apps, opens the wall screen and a gift's store page.
 */
public class AppWallManager extends DataObservable {

    private static final String TAG = "AppWallManager";
    private static final String GIFT_LIST_FILE = "gift_list.json";
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppWallManager INSTANCE = new AppWallManager();

    private final GiftSource giftSource = new GiftSource();
    /**
     * Default options until init replaces them; getConfig returns whichever is current.
     */
    private AppWallOptions options = new AppWallOptions();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the config and the gift list off the main thread; listeners hear of the new list on
     * the main thread.
     */
    public void init(Context context, AppWallOptions options) {
        this.options = options;
        BackgroundExecutor.getNetworkExecutor().execute(() -> {
            // The loader is also passed to each request below as the parser that turns the
            // response into a GiftVersion.
            ElbeVanConfigLoader configLoader = new ElbeVanConfigLoader(options, null);
            // The first server that answers gives the config.
            for (ConfigRequest request : configLoader.buildTasks()) {
                // A null result moves on to the next request; if every one fails, nothing is saved
                // and the stored config stays as it was.
                GiftVersion giftVersion = HttpUtil.request(request.url, 10000, 10000, configLoader);
                if (giftVersion != null) {
                    AdPreferences.saveConfig(giftVersion);
                    break;
                }
            }
            // The gift list always comes from the primary URL with the file name appended, whether
            // or not a config was found; the lambda parses a JSON array with Gson.
            GiftEntity[] loaded = HttpUtil.request(options.getPrimaryUrl() + GIFT_LIST_FILE, 10000, 10000,
                    (inputStream, charset) -> new Gson().fromJson(new InputStreamReader(inputStream, charset), GiftEntity[].class));
            // On failure an earlier list stays in place and listeners hear nothing.
            if (loaded == null) {
                DebugConfig.log(TAG, "no gift list");
                return;
            }
            List<GiftEntity> gifts = new ArrayList<>(Arrays.asList(loaded));
            // The installed flag is not part of the JSON, so it is worked out on this background
            // thread before the list is published.
            new InstallStateSyncer().find(gifts);
            // The swap happens on the main thread, where readers such as
            // GiftActivity.onDataChanged run; the unmodifiable wrapper stops callers from changing
            // the shared list.
            UiHandler.getInstance().post(() -> {
                giftSource.gifts = Collections.unmodifiableList(gifts);
                notifyDataChanged();
            });
        });
    }

    public AppWallOptions getConfig() {
        return options;
    }

    public GiftSource getGiftSource() {
        return giftSource;
    }

    /**
     * The gifts not installed on the device.
     */
    public int getNewAppCount() {
        // Walks the current list on every call; before the first load it returns 0.
        int count = 0;
        for (GiftEntity gift : giftSource.gifts) {
            if (!gift.isInstalled()) {
                count++;
            }
        }
        return count;
    }

    public void openAppWall(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts an installed gift, otherwise opens its store page.
     */
    public void openGift(GiftEntity gift) {
        // The application context is used, so the launch intent needs the new task flag.
        Context context = AppContext.getInstance().getContext();
        // An installed gift whose package has no launch intent falls through to the store page
        // too.
        Intent launch = gift.isInstalled() ? context.getPackageManager().getLaunchIntentForPackage(gift.getPackageName()) : null;
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Falls back to AppUtil's store link for the package when the gift carries no url of
            // its own.
            AppUtil.openStoreLink(context, gift.getUrl() != null ? gift.getUrl() : AppUtil.getStoreLink(gift.getPackageName()));
        }
    }

    /**
     * The loaded gift list (empty until loaded), read on the main thread.
     */
    public static final class GiftSource {
        /**
         * Replaced whole by init, never changed in place.
         */
        private List<GiftEntity> gifts = Collections.emptyList();

        /**
         * Returns the first match in list order: any gift when skipInstalled is false, otherwise
         * the first one not installed. Example: [A installed, B not] gives B with skipInstalled, A
         * without; null when none fits.
         */
        public GiftEntity pickGift(GiftRequest request) {
            for (GiftEntity gift : gifts) {
                if (!request.skipInstalled || !gift.isInstalled()) {
                    return gift;
                }
            }
            return null;
        }

        public <T> T findGift(GiftFinder<T> finder) {
            // The finder receives the current unmodifiable list; what it returns is up to the
            // finder.
            return finder.find(gifts);
        }
    }
}
