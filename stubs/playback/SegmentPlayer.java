// Stands for the beauty engine SDK's background player: it decodes a picture (or a video's first frame) and hands it as RGBA to its callback; no GL.
package playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import frame.FrameCallback;

public class SegmentPlayer {
    private final FrameCallback callback;

    public SegmentPlayer(FrameCallback callback) {
        this.callback = callback;
    }

    /** No GL here: the view is not drawn into. */
    public void attach(GLSurfaceView view, boolean loop) {
    }

    /** Decodes the path and delivers its frame; a path that decodes to nothing delivers none. */
    public void play(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) bitmap = videoFrame(path);
        if (bitmap == null) return;
        Bitmap rgba = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(rgba.getByteCount());
        rgba.copyPixelsToBuffer(buffer);
        callback.onFrameAvailable(buffer.array(), rgba.getWidth(), rgba.getHeight());
    }

    /** The one frame was delivered at play, so nothing keeps running. */
    public void pause() {
    }

    public void release() {
    }

    private static Bitmap videoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
