/*
 * Holds a parsed watermark version descriptor: a code compared between cached and online copies, a
 * refresh interval in hours, and the minimum app version that WatermarkVersionFilter checks.
 */
package app.watermark;

public class WatermarkConfig {
    private int interval;
    private int minAppVersion;
    private String code;

    public int getInterval() {
        return interval;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public String getCode() {
        return code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
