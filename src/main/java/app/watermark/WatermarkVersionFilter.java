/*
 * Accepts a config only when its minAppVersion is at most 126, the constant compared here.
 */
package app.watermark;

import app.config.Filter;

public class WatermarkVersionFilter implements Filter<WatermarkConfig> {

    @Override
    public boolean accept(WatermarkConfig data) {
        return 126 >= data.getMinAppVersion();
    }
}
