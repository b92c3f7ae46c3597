/*
 * Base for capture sessions that turn rendered camera texture frames into a photo, a photo burst
 * or a video. The renderer calls feedFrame on every frame, and a frame reaches the subclass's
 * takeFrame only while the taking flag is set. start or startSaving raises that flag and runs the
 * onStart hook under the shared lock. stop lowers it and runs onStop, while reset clears the last
 * result. Listener callbacks are posted to the main looper, and the start and end callbacks also
 * switch the beauty-data helper on and off.
 */
package app.capture;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.beauty.BeautyDataHelper;
import app.camera.common.FuPreferences;
import app.storage.ExternalStorage;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.DebugConfig;

public abstract class BaseTaken {
    protected final Object lock = new Object();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean mirrored;
    protected boolean taking;
    protected boolean deliverBitmap;
    protected Location location;
    protected String locationName;
    protected TakenListener listener;
    protected int orientation;
    protected Bitmap overlay;

    protected ImageEntity mImageEntity;

    /**
     * An image entity gets a PhotoTaken that holds it, and any other entity gets a VideoSaver; the
     * listener is attached before the object is returned.
     */
    public static BaseTaken createForEntity(ImageEntity entity, TakenListener listener) {
        BaseTaken snapshot = entity.isImage() ? new PhotoTaken(entity) : new VideoSaver(entity);
        snapshot.setListener(listener);
        return snapshot;
    }

    public static BaseTaken createForMode(boolean photo, TakenListener listener) {
        BaseTaken capture;
        if (photo) {
            // Photo mode reads the "continuous_shooting" preference, default false, to choose a
            // burst session over a single stamped photo.
            capture = FuPreferences.getInstance().getBoolean("continuous_shooting", false) ? new ContinuousTaken() : new StampedPhotoTaken();
        } else {
            capture = new VideoRecorder();
        }

        capture.setListener(listener);
        return capture;

    }


    /**
     * Runs only through feedFrame while taking is true; PhotoTaken, StampedPhotoTaken and
     * ContinuousTaken clear the flag after requesting one capture, so each arming yields one
     * frame.
     */
    protected abstract void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height);

    public ImageEntity getImageEntity() {
        return mImageEntity;
    }


    /**
     * The extension follows isPhoto. When externalCache is false the file goes under the save
     * folder with a "/" separator; otherwise the name is appended straight to the "taken" cache
     * directory path with no separator added.
     */
    protected String buildFilePath(String dateStr, boolean externalCache) {
        String extension = isPhoto() ? ".jpg" : ".mp4";
        if (!externalCache) {
            return ExternalStorage.getSavePath() + "/" + dateStr + extension;
        }
        return MediaFileUtils.getCacheDirPath("taken") + dateStr + extension;
    }

    public boolean isContinuous() {
        return false;
    }

    public abstract boolean isPhoto();

    public boolean hasResult() {
        return getImageEntity() != null;
    }

    public boolean isTaking() {
        return taking;
    }

    /**
     * Posted to the main thread so listeners run there whatever thread ends the capture; beauty is
     * disabled before the listener is told.
     */
    protected final void notifyEnded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BeautyDataHelper.getInstance().setBeautyEnabled(false);
                if (null != listener) {
                    listener.onTakeEnded(BaseTaken.this);
                }
            }
        });
    }

    protected final void notifyProgress(long index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onTakeProgress(BaseTaken.this, index);
                }
            }
        });
    }

    protected void notifyStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BeautyDataHelper.getInstance().setBeautyEnabled(true);
                if (null != listener) {
                    listener.onTakeStarted(BaseTaken.this);
                }
            }
        });
    }

    protected void onStart() {
    }

    public void reset() {
        if (DebugConfig.debug) {
            Log.e("BaseTaken", "reset");
        }
        // The result is cleared and the subclass hook runs under the same lock that start and stop
        // use.
        synchronized (lock) {
            mImageEntity = null;
            onReset();
        }
    }

    protected void onReset() {
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setLocation(Location loc, String locName) {
        // Location is kept only when the "location_photo" preference is on; otherwise both fields
        // are cleared so an earlier fix is not stamped or saved.
        if (FuPreferences.getInstance().getBoolean("location_photo", false)) {
            this.location = loc;
            this.locationName = locName;
        } else {
            this.locationName = null;
            this.location = null;
        }
    }

    public void setListener(TakenListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (DebugConfig.debug) {
            Log.e("BaseTaken", "start");
        }
        // isTaking is checked outside the lock and may be overridden; ContinuousTaken reports true
        // for its whole burst, so a second start is ignored until it finishes.
        if (!isTaking()) {
            synchronized (lock) {
                taking = true;
                // True asks PhotoTaken to hand the bitmap to the listener instead of saving it;
                // startSaving below differs only by setting this false.
                deliverBitmap = true;
                mImageEntity = null;
                onStart();
                notifyStarted();
            }
        }
    }

    public void startSaving() {
        if (DebugConfig.debug) {
            Log.e("BaseTaken", "start");
        }
        if (!isTaking()) {
            synchronized (lock) {
                taking = true;
                deliverBitmap = false;
                mImageEntity = null;
                onStart();
                notifyStarted();
            }
        }
    }

    public void stop() {
        if (DebugConfig.debug) {
            Log.e("BaseTaken", "stop");
        }
        if (isTaking()) {
            synchronized (lock) {
                // The flag drops before onStop so no further frames reach takeFrame, then the end
                // is posted.
                taking = false;
                onStop();
                notifyEnded();
            }
        }
    }

    protected void onStop() {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    public void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
    }

    public final void feedFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width, int height) {
        if (taking) {
            takeFrame(textureId, vertexMatrix, textureMatrix, width, height);
        }
    }
}
