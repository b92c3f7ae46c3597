/*
 * Plays the camera's feedback sounds through one MediaActionSound held by a process-wide
 * singleton. Sounds play only between init and release; outside that span every play call does
 * nothing, and a new init after release builds a fresh player. The sound field is only touched
 * inside synchronized methods, so these calls may come from different threads.
 */
package render;

import android.content.Context;
import android.media.MediaActionSound;

/** The camera's sound feedback: shutter, focus, count-down and video start/stop sounds, loaded while the camera screen is open. */
public class RecordingState {
    private static final RecordingState INSTANCE = new RecordingState();
    private MediaActionSound sound;

    public static RecordingState getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (sound == null) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);
            sound.load(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    private synchronized void play(int type) {
        if (sound != null) sound.play(type);
    }

    public void setBusy() {
        play(MediaActionSound.SHUTTER_CLICK);
    }

    public void setRecording(boolean recording) {
        play(recording ? MediaActionSound.START_VIDEO_RECORDING : MediaActionSound.STOP_VIDEO_RECORDING);
    }

    public void onFocus() {
        play(MediaActionSound.FOCUS_COMPLETE);
    }

    /**
     * Shares the focus-complete sound, so each count-down tick sounds like a focus.
     */
    public void onCountDownTick() {
        play(MediaActionSound.FOCUS_COMPLETE);
    }

    public synchronized void release() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
