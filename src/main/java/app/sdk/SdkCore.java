package app.sdk;

import app.adapter.AbstractAdapter;

import analysis.AnalyzerConfig;

import comparison.ComparatorConfig;

import core.CoreEngine;
import core.NativeBridge;

import effect.EffectRenderer;

import facedetect.FaceDetector;

import frame.DetectResult;
import frame.FrameInfo;

import l9.g_2;
import l9.i_2;

import app.model.DataHolder;

import matching.Matcher;

import modules.ProcessorModule;

import pipeline.Pipeline;

import app.settings.SettingsStore;

import store.BaseStore;

import app.music.MusicTimeController;

import trackcontrol.EffectInstance;

import app.base.ConfigStore;

import z8.e_2;
import z8.f_2;
import z8.q_2;

/**
 * Process-wide entry point holding one optional component per engine module; setting a component
 * applies it, clearing it releases that module.
 */
public final class SdkCore {
    public static final Companion Companion = new Companion(null);
    private static volatile SdkCore instance;
    private final e_2 coreLazy;
    private DataHolder livenessChecker;
    private ComparatorConfig comparator;
    private FaceDetector faceDetector;
    private AbstractAdapter detector;
    private ConfigStore tracker;
    private MusicTimeController trackingConfig;
    private EffectInstance trackingController;
    private AnalyzerConfig analyzer;
    private Matcher matcher;
    private SettingsStore recognizer;
    private final e_2 processorLazy;
    private final e_2 trackerLazy;
    private final e_2 registryLazy;

    private SdkCore() {
        this.coreLazy = f_2.a(CoreInitializer.INSTANCE);
        this.processorLazy = f_2.a(CoreHolderInitializer.INSTANCE);
        this.trackerLazy = f_2.a(TrackerInitializer.INSTANCE);
        this.registryLazy = f_2.a(RegistryInitializer.INSTANCE);
    }

    public SdkCore(g_2 marker) {
        this();
    }

    /**
     * Returns the singleton without creating it, so it can be null before the first getInstance
     * call.
     */
    public static final SdkCore getCurrentInstance() {
        return instance;
    }

    public static final void setInstance(SdkCore sdkCore) {
        instance = sdkCore;
    }

    // Detaches every attached component, then lets the engine release itself.
    private final void reset(boolean fullRelease) {
        if (this.faceDetector != null) {
            this.setFaceDetector(null);
        }
        if (this.trackingController != null) {
            this.setTrackingController(null);
        }
        if (this.livenessChecker != null) {
            this.setLivenessChecker(null);
        }
        if (this.recognizer != null) {
            this.setRecognizer(null);
        }
        if (this.matcher != null) {
            this.setMatcher(null);
        }
        if (this.detector != null) {
            this.setDetector(null);
        }
        if (this.analyzer != null) {
            this.setAnalyzer(null);
        }
        if (this.comparator != null) {
            this.setComparator(null);
        }
        if (this.trackingConfig != null) {
            this.setTrackingConfig(null);
        }
        if (this.tracker != null) {
            this.setTracker(null);
        }
        // Effects are cleared only when any exist, so an idle renderer is left untouched.
        if (!this.getTrackerModule().getEffects().isEmpty()) {
            this.getTrackerModule().clear();
        }
        // The pipeline is reset after all components are detached, so no module is still attached
        // when it restarts.
        Pipeline.reset(this.getCore().getPipeline(), null, 1, null);
        // Pending tasks are flushed to the store before the store itself is released; reversing
        // these would lose task data.
        if (!this.getTaskRegistry().getTasks().isEmpty()) {
            this.getTaskRegistry().flushAll();
            BaseStore.release(this.getCore().getTaskStore(), null, 1, null);
        }
        // Engine release comes last because the detach steps above still reach modules through the
        // engine.
        this.getCore().release(fullRelease);
    }

    private final CoreEngine getCore() {
        Object v = this.coreLazy.getValue();
        return (CoreEngine)v;
    }

    public final Matcher getMatcher() {
        return this.matcher;
    }

    public final FaceDetector getFaceDetector() {
        return this.faceDetector;
    }

    public final EffectInstance getTrackingController() {
        return this.trackingController;
    }

    public final MusicTimeController getTrackingConfig() {
        return this.trackingConfig;
    }

    public final EffectRenderer getTrackerModule() {
        Object v = this.trackerLazy.getValue();
        return (EffectRenderer)v;
    }

    public final ActiveTaskRegistry getTaskRegistry() {
        Object v = this.registryLazy.getValue();
        return (ActiveTaskRegistry)v;
    }

    /**
     * Stop keeps the engine partly alive by passing false; full release is never requested from
     * this class.
     */
    public final void stop() {
        this.reset(false);
    }

    /**
     * Runs one frame through the engine synchronously and returns its result.
     */
    public final DetectResult detect(FrameInfo input) {
        return CoreEngine.process(this.getCore(), input, 0, 2, null);
    }

    public static final SdkCore getInstance() {
        return SdkCore.Companion.getInstance();
    }

    public final void setDebugMode(boolean enabled) {
        NativeBridge.INSTANCE.setDebugMode(enabled);
    }

    /**
     * Setting the same instance again is a no-op, so apply runs once per change; null releases the
     * detector module instead of applying anything.
     */
    public final void setDetector(AbstractAdapter detector) {
        if (i_2.a(this.detector, detector)) {
            return;
        }
        this.detector = detector;
        // A new non-null value is applied without first releasing the module held by the previous
        // value.
        if (detector != null) {
            detector.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getDetectorModule(), null, 1, null);
    }

    public final void setFaceDetector(FaceDetector faceDetector) {
        if (i_2.a(this.faceDetector, faceDetector)) {
            return;
        }
        this.faceDetector = faceDetector;
        if (faceDetector != null) {
            faceDetector.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getFaceDetectModule(), null, 1, null);
    }

    public final void setLivenessChecker(DataHolder livenessChecker) {
        if (i_2.a(this.livenessChecker, livenessChecker)) {
            return;
        }
        this.livenessChecker = livenessChecker;
        if (livenessChecker != null) {
            livenessChecker.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getLivenessModule(), null, 1, null);
    }

    public final void setMatcher(Matcher matcher) {
        if (i_2.a(this.matcher, matcher)) {
            return;
        }
        this.matcher = matcher;
        if (matcher != null) {
            matcher.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getMatchingModule(), null, 1, null);
    }

    public final void setModelPath(String path) {
        NativeBridge.INSTANCE.setModelPath(path);
    }

    public final void setRecognizer(SettingsStore recognizer) {
        if (i_2.a(this.recognizer, recognizer)) {
            return;
        }
        this.recognizer = recognizer;
        if (recognizer != null) {
            recognizer.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getRecognitionModule(), null, 1, null);
    }

    public final void setTrackingController(EffectInstance trackingController) {
        if (i_2.a(this.trackingController, trackingController)) {
            return;
        }
        this.trackingController = trackingController;
        if (trackingController != null) {
            trackingController.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getTrackControlModule(), null, 1, null);
    }

    public final void setAnalyzer(AnalyzerConfig analyzer) {
        if (i_2.a(this.analyzer, analyzer)) {
            return;
        }
        this.analyzer = analyzer;
        if (analyzer != null) {
            analyzer.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getAnalysisModule(), null, 1, null);
    }

    public final void setComparator(ComparatorConfig comparator) {
        if (i_2.a(this.comparator, comparator)) {
            return;
        }
        this.comparator = comparator;
        if (comparator != null) {
            comparator.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getComparisonModule(), null, 1, null);
    }

    public final void setTracker(ConfigStore tracker) {
        if (i_2.a(this.tracker, tracker)) {
            return;
        }
        this.tracker = tracker;
        if (tracker != null) {
            tracker.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getTrackingModule(), null, 1, null);
    }

    public final void setTrackingConfig(MusicTimeController trackingConfig) {
        if (i_2.a(this.trackingConfig, trackingConfig)) {
            return;
        }
        this.trackingConfig = trackingConfig;
        if (trackingConfig != null) {
            trackingConfig.apply();
            return;
        }
        ProcessorModule.release(this.getCore().getTrackingConfigModule(), null, 1, null);
    }

    /**
     * Posted through the track-control module's handler; the runnable is wrapped so it fits the
     * callback type that module expects.
     */
    public final void postOnMainThread(Runnable runnable) {
        this.getCore().getTrackControlModule().post(new RunOnMainTask(runnable));
    }

    /**
     * Runs on the engine's own executor rather than the caller's thread.
     */
    public final void postToCore(Runnable runnable) {
        this.getCore().execute(new RunOnCoreTask(runnable));
    }

    public final void shutdown() {
        this.getCore().shutdown();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }

        /**
         * Double-checked creation: the volatile field lets the unsynchronized first check see a
         * fully built instance.
         */
        public final SdkCore getInstance() {
            if(SdkCore.getCurrentInstance() == null) {
                synchronized(this) {
                    if(SdkCore.getCurrentInstance() == null) {
                        SdkCore.setInstance(new SdkCore(null));
                    }
                    q_2 unit = q_2.a;
                }
            }
            SdkCore sdkCore = SdkCore.getCurrentInstance();
            // After the locked block the instance is always set, so this branch does not run in
            // practice.
            if(sdkCore == null) {
                i_2.o();
            }
            return sdkCore;
        }
    }

}
