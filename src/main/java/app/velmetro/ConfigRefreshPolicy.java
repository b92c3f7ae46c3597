/*
 * Cache policy for the version record that stores a timestamp in preferences, orders records by
 * code, and compares elapsed time with the record's interval in hours.
 */
package app.velmetro;

import app.camera.common.FuPreferences;
import app.config.CachePolicy;

import com.lb.library.ObjectUtil;

public class ConfigRefreshPolicy implements CachePolicy<VelmeTroVersion> {

    @Override
    public void setMaxAge(long time) {
        FuPreferences.getInstance().putLong("config_time", time);
    }

    @Override
    public int compare(VelmeTroVersion o1, VelmeTroVersion o2) {
        return ObjectUtil.compare(o1.getCode(), o2.getCode());
    }

    @Override
    public boolean isValid(VelmeTroVersion velmeTroVersion) {
        long last = FuPreferences.getInstance().getLong("config_time", 0);
        // interval is given in hours
        return System.currentTimeMillis() - last >  velmeTroVersion.getInterval() * 60 * 60 * 1000L;
    }
}
