/*
 * Caching rules for the watermark version descriptor. It records a time in FuPreferences, compares
 * cached and online codes with ObjectUtil.compare, and uses the config's interval in hours to
 * decide whether enough time has passed.
 */
package app.watermark;

import app.camera.common.FuPreferences;
import app.config.CachePolicy;

import com.lb.library.ObjectUtil;

public class WatermarkConfigPolicy implements CachePolicy<WatermarkConfig> {

    @Override
    public void setMaxAge(long maxAge) {
        // Stores the given value under the key that isValid reads back as a millisecond timestamp.
        FuPreferences.getInstance().putLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", maxAge);
    }

    @Override
    public int compare(WatermarkConfig cachedVersion, WatermarkConfig onlineVersion) {
        return ObjectUtil.compare(cachedVersion.getCode(), onlineVersion.getCode());
    }

    @Override
    public boolean isValid(WatermarkConfig data) {
        long time = FuPreferences.getInstance().getLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", 0L);
        // Example: interval 24 gives 24·3,600,000 = 86,400,000 ms, and the method returns true
        // once more than that has passed since the stored time. A time that was never stored reads
        // as 0, so the result is true. The 1000L makes the final product a long.
        return System.currentTimeMillis() - time > data.getInterval() * 60 * 60 * 1000L;
    }
}
