/*
 * A lazily created singleton over the private video_player SharedPreferences that reads and writes
 * player settings by key. Writes use apply, so they reach disk asynchronously while later reads
 * see them at once.
 */
package videoplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/** The video player's remembered state: window brightness (-1 follows the system), loop mode (0 none, 1 one, 2 all), first-play guide. */
public class BrightnessManager {
    private static BrightnessManager sInstance;
    private final SharedPreferences prefs;

    private BrightnessManager() {
        prefs = AppContext.getInstance().getContext().getSharedPreferences("video_player", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BrightnessManager getInstance() {
        if (sInstance == null) sInstance = new BrightnessManager();
        return sInstance;
    }

    public float getBrightness() {
        return prefs.getFloat("brightness", -1f);
    }

    public void setBrightness(float brightness) {
        prefs.edit().putFloat("brightness", brightness).apply();
    }

    public int getLoopMode() {
        return prefs.getInt("loop_mode", 0);
    }

    public void setLoopMode(int mode) {
        prefs.edit().putInt("loop_mode", mode).apply();
    }

    /**
     * The guide counts as needed until markPlayGuideShown stores the flag, and nothing here ever
     * clears it.
     */
    public boolean isPlayGuideNeeded() {
        return !prefs.getBoolean("play_guide_shown", false);
    }

    public void markPlayGuideShown() {
        prefs.edit().putBoolean("play_guide_shown", true).apply();
    }
}
