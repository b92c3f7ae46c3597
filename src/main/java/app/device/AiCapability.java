/*
 * Derives the face model count from DeviceInfo.current, so it depends on that field being set
 * first. Before that, the field is 0 (LEVEL_LOW) and the result is 1.
 */
package app.device;

/** How many face models the device runs: two (fast and precise, switched by face score) on high-level devices, else one. */
public final class AiCapability {
    private AiCapability() {
    }

    public static int getModelCount() {
        return DeviceInfo.current >= DeviceInfo.LEVEL_HIGH ? 2 : 1;
    }
}
