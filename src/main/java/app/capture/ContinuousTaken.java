/*
 * Burst mode built on StampedPhotoTaken. start fixes the shot count and marks the burst not ready,
 * and each startBurst arms one frame capture. Every captured bitmap is saved and reported as
 * packed progress until the count is reached.
 */
package app.capture;

import android.graphics.Bitmap;

import app.camera.common.ContinuousShootingConfig;
import app.camera.common.FuPreferences;

import com.lb.library.UiHandler;

import render.RecordingState;

public class ContinuousTaken extends StampedPhotoTaken {
    private boolean ready = true;
    private int burstIndex;
    private int burstCount;

    private void onBitmapCaptured(Bitmap bitmap) {
        saveEntity(bitmap, captureTime);
        if (!ready) {
            long progress = 0L;
            long total = 0L;
            // Progress packs the total into the high 32 bits and the shots done into the low 32;
            // with 5 shots, after the first save it is (5 << 32) | 1.
            progress |= ((0xFFFFFFFFL & (long) ++burstIndex));
            total |= ((0xFFFFFFFF00000000L & ((long) burstCount) << 32));
            notifyProgress(total | progress);
            // The last shot ends the burst here rather than through stop.
            if (burstIndex >= burstCount) {
                onStop();
                notifyEnded();
            }
        }
    }


    @Override
    protected String formatName(long captureTime) {
        // captureTime is fixed once per start, so shots share the time part and differ by suffix:
        // the first is saved while burstIndex is still 0, giving "_1".
        return super.formatName(captureTime) + "_" + (burstIndex + 1);
    }


    @Override
    public boolean shouldAutoSave() {
        return true;
    }

    public void startBurst() {
        // Arms a capture only mid-burst, with no frame already armed and shots left.
        if (!ready && !taking && burstIndex < burstCount) {
            RecordingState.getInstance().setBusy();
            synchronized (lock) {
                taking = true;
            }
        }
    }

    @Override
    public void takeFrame(int textureId, float[] vertexMatrix, float[] textureMatrix, int width,
            int height) {
        FrameCapture.CaptureRequest request = new FrameCapture.CaptureRequest()
                .setTextureId(textureId)
                .setVertexMatrix(vertexMatrix)
                .setTextureMatrix(textureMatrix)
                .setWidth(width)
                .setHeight(height);

        boolean mirror = mirrored && !FuPreferences.getInstance().getBoolean("front_mirror", true);
        FrameCapture.capture(request.setMirror(mirror)
                .setDirectCallback(true)
                .setCallback(this::onBitmapCaptured));
        if (taking) {
            synchronized (lock) {
                taking = false;
            }
        }
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public boolean isTaking() {
        // Also true during the 300 ms after a burst before ready returns, so start is ignored
        // then.
        return taking || !ready;
    }

    @Override
    protected void notifyStarted() {
        super.notifyStarted();
        long progress = 0L;
        long total = 0L;
        progress |= ((0xFFFFFFFFL & (long) burstIndex));

        total |= ((0xFFFFFFFF00000000L & ((long) burstCount) << 32));
        notifyProgress(total | progress);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UiHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after the superclass hook has set captureTime and marked recording busy.
        burstIndex = 0;
        ready = false;
        burstCount = ContinuousShootingConfig.getContinuousShootingCount();
    }
}
