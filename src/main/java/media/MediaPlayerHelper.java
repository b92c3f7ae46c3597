/*
 * Wraps one MediaPlayer at a time. play releases any current player, sets up a new one, and starts
 * it once asynchronous preparation finishes. pause, stop and getPosition act on whichever player
 * is current. The listener hears from stop, pause, the prepared callback and the completion
 * callback.
 */
package media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/** Plays the music of a music filter (an asset path or a file path) and reports start, pause, stop and the end. */
public class MediaPlayerHelper {
    private static final String TAG = "MediaPlayerHelper";

    /** Playback callbacks, on the main thread. */
    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onPause();

        void onCompletion();
    }

    private final Context mContext;
    private final PlaybackListener mListener;
    private MediaPlayer mPlayer;

    public MediaPlayerHelper(Context context, PlaybackListener listener) {
        // Only the application context is kept, so the helper never holds on to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /** Plays {@code path} from the start; a path that is no file is read from the assets. */
    public void play(String path, boolean loop) {
        // stop fires onStop when a player exists, so playing over a running track reports onStop
        // before the new onStart.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            // A path that names an existing file is used directly; anything else, such as
            // "music/a.mp3", is opened from the assets.
            if (new java.io.File(path).isFile()) {
                player.setDataSource(path);
            } else {
                try (AssetFileDescriptor fd = mContext.getAssets().openFd(path)) {
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            player.setLooping(loop);
            player.setOnPreparedListener(mp -> {
                mp.start();
                mListener.onStart();
            });
            player.setOnCompletionListener(mp -> mListener.onCompletion());
            player.prepareAsync();
            // The player becomes current only after setup succeeded; on failure it is released and
            // mPlayer stays null, so no callback fires.
            mPlayer = player;
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            player.release();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mListener.onPause();
        }
    }

    public void stop() {
        // Release rather than stop, so a later play always starts from a fresh player and a
        // released one is never reused.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mListener.onStop();
        }
    }

    /** Playback position in milliseconds, 0 when nothing plays. */
    public long getPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        stop();
    }
}
