/*
 * Static device facts. The model name and asset paths are fixed when the class loads. current and
 * aiModelCount are plain mutable statics that stay 0 until some caller assigns them.
 */
package app.device;

import android.os.Build;

/** The device facts the beauty engine is set up with: model name, performance level, AI model count and model paths. */
public final class DeviceInfo {
    public static final String deviceModel = Build.MODEL;
    public static final String faceModelPath = "model/ai_face_processor.bundle";
    public static final String handModelPath = "model/ai_hand_processor.bundle";
    public static final String humanModelPath = "model/ai_human_processor.bundle";
    /** Performance level from DeviceInfoReader: LEVEL_LOW, LEVEL_MID or LEVEL_HIGH. */
    public static int current;
    public static int aiModelCount;
    /**
     * The levels rise with performance, so callers can compare them with >=, as AiCapability does
     * against LEVEL_HIGH.
     */
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MID = 1;
    public static final int LEVEL_HIGH = 2;

    private DeviceInfo() {
    }
}
