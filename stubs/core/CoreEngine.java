// Stands for the beauty engine SDK's core: its processor modules, stores, pipeline and executor. Processing a
// frame yields an empty detection result (no face, hand or body is tracked).
package core;

import app.frame.FrameInfo;
import frame.DetectResult;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.functions.Function0;
import modules.ProcessorModule;
import pipeline.Pipeline;
import store.MusicStore;
import store.TaskStore;

public final class CoreEngine {
    public static final Companion Companion = new Companion();
    private static volatile CoreEngine instance;
    private final Pipeline pipeline = new Pipeline();
    private final TaskStore taskStore = new TaskStore();
    private final MusicStore musicStore = new MusicStore();
    private final ProcessorModule detectorModule = new ProcessorModule();
    private final ProcessorModule faceDetectModule = new ProcessorModule();
    private final ProcessorModule livenessModule = new ProcessorModule();
    private final ProcessorModule matchingModule = new ProcessorModule();
    private final ProcessorModule recognitionModule = new ProcessorModule();
    private final ProcessorModule trackControlModule = new ProcessorModule();
    private final ProcessorModule analysisModule = new ProcessorModule();
    private final ProcessorModule comparisonModule = new ProcessorModule();
    private final ProcessorModule trackingModule = new ProcessorModule();
    private final ProcessorModule trackingConfigModule = new ProcessorModule();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CoreEngine");
        thread.setDaemon(true);
        return thread;
    });

    private CoreEngine() {
    }

    /** Detects nothing and hands the frame back unchanged, so the output image has the input's size. */
    public DetectResult process(FrameInfo input) {
        return new DetectResult(new DetectResult.ImageInfo(input.getWidth(), input.getHeight(),
                input.getTexture() != null ? input.getTexture().getTextureId() : 0));
    }

    public void execute(Function0<?> task) {
        executor.execute(task::invoke);
    }

    /** Drops the stores' content; a full release also resets the pipeline. */
    public void release(boolean fullRelease) {
        taskStore.release();
        musicStore.release();
        if (fullRelease) {
            pipeline.reset();
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    public Pipeline getPipeline() { return pipeline; }

    public TaskStore getTaskStore() { return taskStore; }

    public MusicStore getMusicStore() { return musicStore; }

    public ProcessorModule getDetectorModule() { return detectorModule; }

    public ProcessorModule getFaceDetectModule() { return faceDetectModule; }

    public ProcessorModule getLivenessModule() { return livenessModule; }

    public ProcessorModule getMatchingModule() { return matchingModule; }

    public ProcessorModule getRecognitionModule() { return recognitionModule; }

    public ProcessorModule getTrackControlModule() { return trackControlModule; }

    public ProcessorModule getAnalysisModule() { return analysisModule; }

    public ProcessorModule getComparisonModule() { return comparisonModule; }

    public ProcessorModule getTrackingModule() { return trackingModule; }

    public ProcessorModule getTrackingConfigModule() { return trackingConfigModule; }

    public static final class Companion {
        private Companion() {
        }

        public CoreEngine getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new CoreEngine();
                    }
                }
            }
            return instance;
        }
    }
}
