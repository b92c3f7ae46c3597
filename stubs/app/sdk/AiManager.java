// Stands for the beauty engine SDK's AI manager: it loads the model files it is given (app assets, or files by
// absolute path) and reports them loaded; with no native tracker behind it, no face is ever tracked.
package app.sdk;

import app.log.Logger;
import app.types.MediaType;
import app.types.ProcessorType;
import app.types.RenderMode;
import app.types.SegmentMode;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;

public final class AiManager {
    private static final AiManager INSTANCE = new AiManager();
    private final EnumMap<ProcessorType, byte[]> models = new EnumMap<>(ProcessorType.class);
    private SegmentMode segmentMode;
    private MediaType mediaType;
    private RenderMode renderMode;
    private int aiCount;
    private int maxFaces = 1;

    private AiManager() {
    }

    public static AiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadModel(String path, ProcessorType type) {
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path)
                : SdkLauncher.INSTANCE.getAppContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            models.put(type, out.toByteArray());
        } catch (IOException e) {
            Logger.error("AiManager", "loadModel " + type + " failed: " + e.getMessage());
        }
    }

    /** The most faces to track at once (a sticker's face count); kept as set, as nothing is tracked. */
    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public synchronized boolean isLoaded(ProcessorType type) {
        return models.containsKey(type);
    }

    /** The confidence of the face at index face: 0, as nothing is tracked. */
    public float getFaceScore(int face) {
        return 0f;
    }

    /** The number of faces tracked in the last frame: none. */
    public int getStatus() {
        return 0;
    }

    public void setSegmentMode(SegmentMode segmentMode) {
        this.segmentMode = segmentMode;
    }

    public void setAiCount(int aiCount) {
        this.aiCount = aiCount;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }
}
