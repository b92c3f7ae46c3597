/*
 * Version record for the sticker config: ConfigRefreshPolicy reads interval as hours and orders
 * records by code, and MinVersionFilter checks the minimum app version.
 */
package app.velmetro;

public class VelmeTroVersion {
    private int interval;
    private int minVersion;
    private String code;

    public VelmeTroVersion() {
    }

    public int getInterval() {
        return interval;
    }

    public int getMinAppVersion() {
        return minVersion;
    }

    public String getCode() {
        return code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinAppVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
