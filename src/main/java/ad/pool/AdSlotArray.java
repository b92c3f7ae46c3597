/*
 * Keeps one fixed-size array of ads, one slot per id index, so the pool can find a reusable slot,
 * store or read an ad at an index, take out a loaded ad, and drop loaded ads older than one hour
 * by elapsed realtime. A slot counts as reusable when it is null or its ad's state is greater than
 * STATE_LOADED.
 */
package ad.pool;

import android.os.SystemClock;

import ads.BaseAd;

/**
 * 广告槽数组（按 index 保存广告，提供读取已加载广告与清理）。
 */
class AdSlotArray {
    /**
     * The length is fixed at construction; getAd, setAd and removeAt quietly ignore any index
     * outside it.
     */
    private final BaseAd[] slots;

    AdSlotArray(int idCount) {
        this.slots = new BaseAd[idCount];
    }

    /**
     * 移除加载超过一小时的已加载广告。
     */
    public boolean removeExpired() {
        long ct = SystemClock.elapsedRealtime();
        boolean hasExpired = false;
        for (int i = 0; i < slots.length; i++) {
            // Only loaded ads can expire. For example, an ad loaded at 1,000 ms elapsed is removed
            // once elapsedRealtime passes 3,601,000.
            if (slots[i] != null && slots[i].getState() == BaseAd.STATE_LOADED && ct - slots[i].getLoadedTime() > 3600000L) {
                slots[i] = null;
                hasExpired = true;
            }
        }
        return hasExpired;
    }

    /**
     * 移除状态在已加载之后的广告。
     */
    public void clearInvalid() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getState() > BaseAd.STATE_LOADED) {
                slots[i] = null;
            }
        }
    }

    public int findFreeIndex() {
        for (int i = 0; i < slots.length; i++) {
            // Returns the lowest reusable slot, or -1 when every slot holds an ad whose state is
            // at or below STATE_LOADED.
            if (slots[i] == null || slots[i].getState() > BaseAd.STATE_LOADED) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 读取并移除一个 Loaded 广告。
     */
    public BaseAd takeReadyAd() {
        for (int i = 0; i < slots.length; i++) {
            // The lowest-index loaded ad is cleared from its slot before it is returned, so it
            // cannot be handed out twice.
            if (slots[i] != null && slots[i].getState() == BaseAd.STATE_LOADED) {
                BaseAd item = slots[i];
                slots[i] = null;
                return item;
            }
        }
        return null;
    }

    /**
     * 读取对应 index 的广告
     */
    public BaseAd getAd(int index) {
        if (index >= 0 && index < slots.length) {
            return slots[index];
        }
        return null;
    }

    /**
     * 设置对应index的广告
     */
    public void setAd(int index, BaseAd item) {
        if (index >= 0 && index < slots.length) {
            slots[index] = item;
        }
    }

    /**
     * 拿走一个
     */
    public void removeAt(int index) {
        if (index >= 0 && index < slots.length) {
            slots[index] = null;
        }
    }

    /**
     * 统计广告数量
     */
    public int countAds() {
        int count = 0;
        // Every non-null slot counts, whatever its state, so loading and spent ads are included.
        for (BaseAd slot : slots) {
            if (slot != null) {
                count++;
            }
        }
        return count;
    }

    public boolean hasFreshAd() {
        long ct = SystemClock.elapsedRealtime();
        for (BaseAd slot : slots) {
            // The strict < here and the > in removeExpired mean that an ad exactly one hour old is
            // neither fresh nor removed.
            if (slot != null && slot.getState() == BaseAd.STATE_LOADED && ct - slot.getLoadedTime() < 3600000L) {
                return true;
            }
        }
        return false;
    }
}
