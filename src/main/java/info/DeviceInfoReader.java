/*
 * Sorts the device into one of three DeviceInfo levels from its processor count and the runtime's
 * heap limit in megabytes.
 */
package info;

import app.device.DeviceInfo;

/** Rates the device's performance from its processor count and the memory the runtime may use. */
public final class DeviceInfoReader {
    private DeviceInfoReader() {
    }

    public static int read() {
        Runtime runtime = Runtime.getRuntime();
        int cores = runtime.availableProcessors();
        long memoryMb = runtime.maxMemory() / (1024 * 1024);
        // Both limits must hold for high, so 8 cores with a 192 MB heap falls through to mid.
        if (cores >= 8 && memoryMb >= 256) {
            return DeviceInfo.LEVEL_HIGH;
        }
        return cores >= 4 ? DeviceInfo.LEVEL_MID : DeviceInfo.LEVEL_LOW;
    }
}
