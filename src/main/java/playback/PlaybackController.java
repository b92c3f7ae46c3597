package playback;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatingVideoWindow;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import playerdisplay.PlayerSurface;
import playerevent.MediaDisplayEvent;
import playerevent.MediaItemEvent;
import playerevent.MediaPlayStateEvent;
import playerevent.MediaPreparedEvent;
import playerevent.VideoPlayCompleteEvent;
import videoplay.BrightnessManager;

/**
 * The one video player of the gallery, over Android's MediaPlayer: a play list with a current item,
 * the surface it draws on (player screen or floating window), speed and the loop mode of the player
 * settings. Every change is posted on the event bus (playerevent.*), on the main thread.
 */
public class PlaybackController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    private static PlaybackController instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlayState playState = new PlayState();
    private final List<ImageEntity> playList = new ArrayList<>();
    private MediaPlayer player;
    private PlayerSurface displaySurface = PlayerSurface.empty();
    private int index = -1;
    private float speed = 1f;
    private boolean playWhenPrepared;
    private FloatingVideoWindow floatingWindow;

    /** The player's state: one of the STATE_ values. */
    public static class PlayState {
        private int state = STATE_IDLE;

        public int getState() {
            return state;
        }
    }

    public static synchronized PlaybackController getInstance() {
        if (instance == null) instance = new PlaybackController();
        return instance;
    }

    public PlayState getPlayState() {
        return playState;
    }

    /** The player settings (brightness, loop mode 0 none / 1 one / 2 all). */
    public BrightnessManager getPlaySettings() {
        return BrightnessManager.getInstance();
    }

    /** Makes list the play list and current its item; startMode 1 starts playing at once, 0 once a screen asks (play). */
    public void setPlayList(List<ImageEntity> list, ImageEntity current, int startMode) {
        playList.clear();
        playList.addAll(list);
        int i = playList.indexOf(current);
        open(i < 0 ? 0 : i, startMode == 1);
    }

    public ImageEntity getCurrentItem() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public PlayerSurface getDisplaySurface() {
        return displaySurface;
    }

    public void setDisplaySurface(PlayerSurface surface) {
        displaySurface = surface;
        if (player != null) {
            try {
                player.setSurface(surface.getSurface());
            } catch (Exception ignored) {
            }
        }
        post(new MediaDisplayEvent(surface));
    }

    public boolean isPlaying() {
        return playState.state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return playState.state == STATE_PREPARING;
    }

    public void play() {
        if (player == null) {
            if (getCurrentItem() != null) open(index, true);
            return;
        }
        if (playState.state == STATE_PREPARING) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        applySpeed();
        setState(STATE_PLAYING);
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && playState.state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        release();
        displaySurface = PlayerSurface.empty();
        setState(STATE_IDLE);
        if (floatingWindow != null) {
            floatingWindow.destroy();
            floatingWindow = null;
        }
    }

    public void seekTo(int position) {
        if (player != null && playState.state != STATE_PREPARING) player.seekTo(position);
    }

    public int getCurrentPosition() {
        return player != null && playState.state != STATE_PREPARING ? player.getCurrentPosition() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) applySpeed();
    }

    /** Posts any player event on the bus. */
    public void notifyEvent(Object event) {
        post(event);
    }

    /** Moves playback into the floating window; the player screen closes on the display change. */
    public void startFloatingPlay() {
        if (floatingWindow == null) floatingWindow = new FloatingVideoWindow();
        setDisplaySurface(PlayerSurface.floating(null));
        floatingWindow.start2();
        play();
    }

    private void open(int i, boolean start) {
        release();
        index = i;
        playWhenPrepared = start;
        post(new MediaItemEvent());
        ImageEntity item = getCurrentItem();
        if (item == null) return;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(item.getPath());
            if (displaySurface.getSurface() != null) player.setSurface(displaySurface.getSurface());
            setState(STATE_PREPARING);
            post(MediaPreparedEvent.create(true));
            player.prepareAsync();
        } catch (Exception e) {
            release();
            setState(STATE_IDLE);
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }

    private void applySpeed() {
        try {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
        } catch (Exception ignored) {
        }
    }

    private void setState(int state) {
        boolean wasPlaying = isPlaying();
        playState.state = state;
        if (wasPlaying != isPlaying()) post(MediaPlayStateEvent.create(isPlaying()));
    }

    private void post(Object event) {
        main.post(() -> EventBus.getDefault().post(event));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(STATE_PAUSED);
        post(MediaPreparedEvent.create(false));
        if (playWhenPrepared) play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int loop = getPlaySettings().getLoopMode();
        if (loop == 1) {
            open(index, true);
        } else if (index + 1 < playList.size()) {
            open(index + 1, true);
        } else if (loop == 2 && !playList.isEmpty()) {
            open(0, true);
        } else {
            setState(STATE_PAUSED);
            post(new VideoPlayCompleteEvent());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean wasPreparing = isPreparing();
        release();
        setState(STATE_IDLE);
        if (wasPreparing) post(MediaPreparedEvent.create(false));
        return true;
    }
}
