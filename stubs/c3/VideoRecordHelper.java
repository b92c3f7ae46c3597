// Stands for the beauty engine SDK's renderer: its video recorder, which encodes the rendered frames of a video into a new file.
// The stand-in engine applies no effect, so the recording it finishes is the source video copied unchanged.
package c3;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoRecordHelper {
    private final Context context;
    private final RecordCallback callback;
    private String sourcePath;

    public VideoRecordHelper(Context context, RecordCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void startRecording(GLSurfaceView view, int width, int height, String sourcePath) {
        this.sourcePath = sourcePath;
        callback.onPrepared();
    }

    public void recordFrame(int textureId, long timestamp, float[] matrix) {
        if (sourcePath != null) {
            callback.onRecordProgress(timestamp);
        }
    }

    /** Ends the recording; the file goes to the callback (one that does not exist when the source could not be read). */
    public void stopRecording() {
        String source = sourcePath;
        if (source == null) {
            return;
        }
        sourcePath = null;
        File out = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            out.delete();
        }
        callback.onRecordFinished(out);
    }
}
