/*
 * Queues ad loads per group key and starts them one at a time on a main-looper handler, at least
 * loadIntervalMs apart. Each group's ads live in an AdSlotArray sized by
 * RequestBuilder.getAdIdCount. For an enabled group, requestAdWithOptions and takeAd hand out a
 * loaded ad if one exists and then call loadAd to refill a slot. Callers that got nothing are
 * remembered per group. When a queued ad loads, AdLoadCallback removes it from its slot, gives it
 * to the most recently added waiting listener and loads another. On failure it retries at a later
 * free index from the ad's search index list.
 */
package ad.pool;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import ads.AdStateListener;
import ads.BaseAd;

import app.ads.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * AdmobAD加载广告队列, 防止一次性加载太多广告
 */
public class AdmobAdPool {
    /**
     * These are waiting callers per group. A listener is stored at most once per group, and the
     * last one added is served first.
     */
    private final Map<String, List<AdReadyListener>> listenersByKey = new HashMap<>();
    private final Map<String, AdSlotArray> poolsByKey = new HashMap<>();
    /**
     * Ads that are created but not yet started. The handler takes from the head, so loads start in
     * the order they were queued.
     */
    private final List<BaseAd> loadQueue = new LinkedList<>();
    /**
     * Elapsed realtime of the last load start; scheduleNextLoad measures the spacing between loads
     * from it.
     */
    private long lastLoadTime;
    private int loadIntervalMs = 500;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 starts exactly one queued load. The callback is attached before load(), so
            // a result reported during load() can still reach it.
            if (msg.what == 0) {
                BaseAd item = loadQueue.remove(0);
                item.addListener(new AdLoadCallback(item));
                try {
                    lastLoadTime = SystemClock.elapsedRealtime();
                    item.load();
                } catch (Exception e) {
                    // A throwing load is only logged. Its ad stays in its slot and the queue
                    // carries on.
                    DebugConfig.logError("AdmobLoadQueue", e);
                }
                // Because a load has just started, the next one is posted a full interval later.
                // The hasMessages check keeps at most one message pending.
                if (!loadQueue.isEmpty() && !hasMessages(0)) {
                    sendEmptyMessageDelayed(0, loadIntervalMs);
                }
            }
        }
    };

    private void scheduleNextLoad() {
        if (loadQueue.isEmpty()) {
            return;
        }
        if (handler.hasMessages(0)) {
            return;
        }
        // Example with a 500 ms interval: if the last load began 200 ms ago, the wait is 300 ms;
        // if it began 900 ms ago, the value is negative and clamps to 0. The upper clamp caps the
        // wait at one interval.
        long intervalTime = loadIntervalMs - (SystemClock.elapsedRealtime() - lastLoadTime);
        if (intervalTime < 0) {
            intervalTime = 0;
        } else if (intervalTime > loadIntervalMs) {
            intervalTime = loadIntervalMs;
        }
        handler.sendEmptyMessageDelayed(0, intervalTime);
    }

    private AdSlotArray getOrCreatePool(String adGroupKey) {
        AdSlotArray pool = poolsByKey.get(adGroupKey);
        if (pool == null) {
            // The slot count is fixed when the group is first seen. A later change to the id count
            // does not resize the pool.
            pool = new AdSlotArray(RequestBuilder.getAdIdCount(adGroupKey));
            poolsByKey.put(adGroupKey, pool);
        }
        return pool;
    }

    private int countAllAds() {
        int count = 0;
        for (AdSlotArray pool : poolsByKey.values()) {
            count += pool == null ? 0 : pool.countAds();
        }
        return count;
    }

    private List<AdReadyListener> getOrCreateListeners(String adGroupKey) {
        List<AdReadyListener> list = listenersByKey.get(adGroupKey);
        if (list == null) {
            list = new LinkedList<>();
            listenersByKey.put(adGroupKey, list);
        }
        return list;
    }

    private void loadAd(String adGroupKey, boolean forceReload, int atIndex, int[] searchIndexes) {
        // Unless the load is forced, nothing loads while AdConfig.isResumed() is true; in debug
        // builds a toast reports this.
        if (!forceReload && AdConfig.isResumed()) {
            if (DebugConfig.debug) {
                ToastUtil.show(AppContext.getInstance().getApplication(), "Admob广告已被隐藏(第三方调用)");
            }
            return;
        }
        // 1. 先检查是否还应该加载Admob广告
        if (!RequestBuilder.isAdEnabled(adGroupKey)) {
            return;
        }
        // 2. 获取上下文
        Application context = AppContext.getInstance().getApplication();
        if (context == null) {
            if (DebugConfig.debug) {
                Log.e("AdmobAdPool", "loadAdmobAd context is null");
            }
            return;
        }

        AdSlotArray slots = getOrCreatePool(adGroupKey);
        int index = atIndex;
        // -1 asks for the first reusable slot. If none is free, the index stays -1; should
        // createAd still return an ad, setAd stores nothing, so that ad is queued without a slot.
        if (-1 == atIndex) {
            index = slots.findFreeIndex();
        }
        BaseAd ad = BaseAd.createAd(context, adGroupKey, index);
        if (ad != null) {
            ad.setIdIndexes(searchIndexes);
            // The ad occupies its slot while it waits in the queue, so findFreeIndex skips that
            // slot until the ad's state passes loaded.
            loadQueue.add(ad);
            slots.setAd(index, ad);
            scheduleNextLoad();
            if (DebugConfig.debug) {
                // The id position is logged 1-based.
                Log.i("AdmobAdPool", "loadAdmobAd 组名:" + ad.getGroupName() + " id位置:" + (ad.getAdmobIdIndex() + 1) + " 总数:" + countAllAds());
            }
        }
    }

    public void removeListener(String adGroupKey, AdReadyListener listener) {
        List<AdReadyListener> list = listenersByKey.get(adGroupKey);
        if (list != null) {
            list.remove(listener);
        }
    }


    public boolean hasListener(String group, AdReadyListener browserPageActivity) {
        List<AdReadyListener> list = listenersByKey.get(group);
        return list != null && list.contains(browserPageActivity);
    }

    /**
     * requestAd never forces a reload.
     */
    public void requestAd(String adGroupKey, boolean cacheOnly, AdReadyListener listener) {
        requestAdWithOptions(adGroupKey, cacheOnly, false, listener);
    }

    public void requestAdWithOptions(String adGroupKey, boolean cacheOnly, boolean forceReload, AdReadyListener listener) {
        if (!RequestBuilder.isAdEnabled(adGroupKey)) {
            // 如果不显示，则返回空
            listener.onAdmobAdReady(null);
            return;
        }
        AdSlotArray pool = getOrCreatePool(adGroupKey);
        // A cached ad is delivered to the listener synchronously, inside this call.
        BaseAd ad = pool.takeReadyAd();
        if (ad != null) {
            listener.onAdmobAdReady(ad);
        } else {
            // cacheOnly callers are never registered, but they still trigger the refill below.
            if (!cacheOnly) {
                List<AdReadyListener> listeners = getOrCreateListeners(adGroupKey);
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
        // This runs whether or not an ad was served, so each request queues at most one new load,
        // subject to loadAd's checks.
        loadAd(adGroupKey, forceReload, -1, null);
    }

    public BaseAd takeAd(String adGroupKey) {
        // 如果不显示，则返回空
        if (!RequestBuilder.isAdEnabled(adGroupKey)) {
            return null;
        }
        AdSlotArray pool = getOrCreatePool(adGroupKey);
        BaseAd ad = pool.takeReadyAd();
        // 补充加载下一个广告
        loadAd(adGroupKey, false, -1, null);
        return ad;
    }


    /**
     * 是否有最新的广告
     */
    public boolean hasFreshAd(String adGroupKey) {
        AdSlotArray pool = poolsByKey.get(adGroupKey);
        // An unknown group gives false without creating a pool.
        return pool != null && pool.hasFreshAd();
    }

    /**
     * 加载第一个位置的广告
     */
    public void preloadAd(String adGroupKey) {
        AdSlotArray pool = getOrCreatePool(adGroupKey);
        BaseAd ad = pool.getAd(0);
        // Slot 0 is refilled only when it is empty or its ad's state is past loaded. A loading or
        // loaded ad there is left alone.
        if (ad == null || ad.getState() > BaseAd.STATE_LOADED) {
            loadAd(adGroupKey, false, 0, null);
        }
    }

    public void reloadExpiredAds() {
        List<String> groups = new ArrayList<>();
        for (Map.Entry<String, AdSlotArray> entry : poolsByKey.entrySet()) {
            // Groups that lost ads are collected first. Each then gets one preloadAd, which
            // refills only slot 0 even if several slots expired.
            if (entry.getValue().removeExpired()) {
                groups.add(entry.getKey());
            }
        }
        if (DebugConfig.debug) {
            Log.e("AdmobAdPool", "reloadExpiredAds :" + groups);
        }
        for (String group : groups) {
            preloadAd(group);
        }
    }

    public void setLoadInterval(int loadIntervalMs) {
        // The new value applies the next time a load is scheduled; a message already posted keeps
        // its old delay.
        this.loadIntervalMs = loadIntervalMs;
    }

    /**
     * Receives null when the group is disabled.
     */
    public interface AdReadyListener {
        void onAdmobAdReady(BaseAd ad);
    }

    // Listener for when a queued ad finishes loading.
    private final class AdLoadCallback implements AdStateListener {
        private final BaseAd ad;

        private AdLoadCallback(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void onLoaded(boolean success) {
            // The callback detaches first, so it handles a single load result.
            ad.removeListener(this);
            if (DebugConfig.debug) {
                Log.i("AdmobAdPool", "loadAdmobAd 组名:" + ad.getGroupName() + " 位置:" + (ad.getAdmobIdIndex() + 1) + (success ? " 成功" : " 失败"));
            }
            if (success) {
                List<AdReadyListener> listeners = getOrCreateListeners(ad.getGroupName());
                // With nobody waiting, the loaded ad stays in its slot for a later takeReadyAd or
                // takeAd.
                if (listeners.isEmpty()) {
                    return;
                }
                AdReadyListener listener = listeners.remove(listeners.size() - 1);
                if (listener != null) {
                    AdSlotArray pool = getOrCreatePool(ad.getGroupName());
                    //广告拿走
                    pool.removeAt(ad.getAdmobIdIndex());
                    listener.onAdmobAdReady(ad);
                    loadAd(ad.getGroupName(), false, -1, null);
                }
            } else {
                AdSlotArray pool = getOrCreatePool(ad.getGroupName());
                // Drops every ad in this group whose state is past loaded, which frees those slots
                // for the retry below.
                pool.clearInvalid();
                int[] searchIndexes = ad.getIdIndexes();
                int oldIndex = ad.getAdmobIdIndex();
                int newIndex = oldIndex;
                // 从失败位置之后的 index 中找一个空位重新加载
                for (int searchIndex : searchIndexes) {
                    if (searchIndex == newIndex) {
                        newIndex = -1;
                    } else if (newIndex == -1) {
                        BaseAd item = pool.getAd(searchIndex);
                        if (item == null || item.getState() > BaseAd.STATE_LOADED) {
                            loadAd(ad.getGroupName(), false, searchIndex, searchIndexes);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onUsed() {
        }

        @Override
        public void onClosed() {
        }
    }
}
