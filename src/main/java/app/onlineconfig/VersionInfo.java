/*
 * Holds one parsed version file: an integer version that the policies compare, and the minimum gap
 * between checks.
 */
package app.onlineconfig;

public class VersionInfo {

    private int versionCode;
    /**
     * Compared against elapsed System.currentTimeMillis time by the policies, so the value is in
     * milliseconds.
     */
    private long intervalTime;

    public long getIntervalTime() {
        return intervalTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "TestVersion{" +
                "mVersionCode='" + versionCode + '\'' +
                ", mIntervalTime=" + intervalTime +
                '}';
    }
}
