/*
 * Decodes video frames with MediaMetadataRetriever on a TaskQueue worker and shrinks any frame
 * taller than FRAME_HEIGHT. Each frame is posted to the current listener on the main looper. load
 * handles single requests and loadBitmaps handles the cut view's strip. release drops the
 * listener, which ends a running strip after its current frame and turns pending posts into
 * no-ops. A listener must be set before loading, or decoded frames are discarded.
 */
package videoutil;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.DebugConfig;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;

import executor.TaskQueue;

/** Reads video frames off the main thread (a seek preview, or the frame strip of the cut range view) and hands them to its listener on the main thread. */
public class BitmapLoader {
    private static final int FRAME_HEIGHT = 160;
    private final TaskQueue queue = new TaskQueue();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Declared volatile because the worker thread reads it in the strip loop while the main thread
     * sets or clears it.
     */
    private volatile BitmapLoadListener listener;

    /** Hears each frame loaded, with the request id (or strip index) it was asked for. */
    public interface BitmapLoadListener {
        void onVideoBitmapLoaded(int requestId, ImageEntity item, Bitmap frame);
    }

    public void setListener(BitmapLoadListener listener) {
        this.listener = listener;
    }

    /** The frame at timeMs; a newer request with the same id replaces one still waiting. */
    public void load(final int requestId, final ImageEntity item, final int timeMs) {
        queue.execute(new TaskQueue.Task(requestId, () -> deliver(requestId, item, frameAt(item.getPath(), timeMs))));
    }

    /** The view's strip: FRAME_COUNT frames spread evenly over the video, delivered in order. */
    public void loadBitmaps(VideoCutRangeView view, final ImageEntity item) {
        final int count = VideoCutRangeView.FRAME_COUNT;
        queue.execute(new TaskQueue.Task(-1, () -> {
            for (int i = 0; i < count && listener != null; i++) {
                // Frame i is taken at the middle of slice i. For a 10000 ms video and 10 frames,
                // i=0 asks for 500 ms and i=9 asks for 9500 ms.
                deliver(i, item, frameAt(item.getPath(), (int) (item.getDuration() * (2 * i + 1) / (2 * count))));
            }
        }));
    }

    public void release() {
        listener = null;
    }

    private void deliver(final int requestId, final ImageEntity item, final Bitmap frame) {
        // A failed decode delivers nothing, so a strip slot can stay empty.
        if (frame == null) return;
        main.post(() -> {
            // The listener is read again on the main thread, so a release between decoding and
            // posting drops the frame.
            BitmapLoadListener l = listener;
            if (l != null) l.onVideoBitmapLoaded(requestId, item, frame);
        });
    }

    private static Bitmap frameAt(String path, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC returns the nearest sync
            // frame, so the frame can differ from the requested time.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || frame.getHeight() <= FRAME_HEIGHT) return frame;
            // The width keeps the aspect ratio using integer division, so a 1920x1080 frame
            // becomes 284x160.
            int width = Math.max(1, frame.getWidth() * FRAME_HEIGHT / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, width, FRAME_HEIGHT, true);
        } catch (Exception e) {
            DebugConfig.logError("BitmapLoader", e);
            return null;
        } finally {
            // Any failure in release is ignored, so it cannot replace the frame or null already
            // being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
