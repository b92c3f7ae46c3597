/*
 * Acts as a singleton facade over the CoreEngine. It holds ten optional components, and each
 * setter applies the new component or, on null, releases the matching engine module. It forwards
 * frames to the engine for detection and wraps Runnables for the engine's execute and post calls.
 * It reaches the engine, the effect renderer and the task registry through lazies, so none of them
 * is created until first used. Companion.getInstance creates the instance. stop tears it down in a
 * fixed order: components first, then effects, pipeline and tasks, then the engine itself.
 */
package app.sdk;

import app.adapter.AbstractAdapter;

import analysis.AnalyzerConfig;

import comparison.ComparatorConfig;

import core.CoreEngine;
import core.NativeBridge;

import effect.EffectRenderer;

import app.face.FaceDetector;

import frame.DetectResult;
import app.frame.FrameInfo;

import kotlin.jvm.internal.Intrinsics;

import app.model.DataHolder;

import matching.Matcher;

import app.settings.SettingsStore;

import app.music.MusicTimeController;

import effect.EffectInstance;

import app.base.ConfigStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class SdkCore {
    public static final Companion Companion = new Companion();
    /**
     * Volatile so that a thread reading it without the Companion lock sees a fully constructed
     * SdkCore.
     */
    private static volatile SdkCore instance;
    private final Lazy coreLazy;
    /**
     * Each component field holds whatever was last set; null means detached, and the matching
     * engine module has been released, or was never applied.
     */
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
    private final Lazy processorLazy;
    private final Lazy trackerLazy;
    private final Lazy registryLazy;

    /**
     * Nothing is resolved here; Kotlin's default lazy is synchronized, so concurrent first calls
     * to a getter share one value.
     */
    private SdkCore() {
        this.coreLazy = LazyKt.lazy(CoreInitializer.INSTANCE);
        this.processorLazy = LazyKt.lazy(CoreHolderInitializer.INSTANCE);
        this.trackerLazy = LazyKt.lazy(TrackerInitializer.INSTANCE);
        this.registryLazy = LazyKt.lazy(RegistryInitializer.INSTANCE);
    }

    public static final SdkCore getCurrentInstance() {
        return instance;
    }

    /**
     * Public, so it can replace the instance the Companion hands out; the Companion's lazies are
     * bound to whichever object it holds.
     */
    public static final void setInstance(SdkCore sdkCore) {
        instance = sdkCore;
    }

    // Detaches every attached component, then lets the engine release itself.
    private final void reset(boolean fullRelease) {
        // Each non-null component is passed to its setter with null, so the setter's release
        // branch runs once for every attached component before the engine is touched.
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
        // Effects are cleared only when present; the pipeline reset that follows runs every time.
        if (!this.getTrackerModule().getEffects().isEmpty()) {
            this.getTrackerModule().clear();
        }
        this.getCore().getPipeline().reset();
        // Tasks are flushed before the store is released so their JSON is written first; with no
        // tasks, the store is left alone.
        if (!this.getTaskRegistry().getTasks().isEmpty()) {
            this.getTaskRegistry().flushAll();
            this.getCore().getTaskStore().release();
        }
        // stop passes false here, so a stop-driven release is never a full one.
        this.getCore().release(fullRelease);
    }

    private final CoreEngine getCore() {
        return (CoreEngine) this.coreLazy.getValue();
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
        return (EffectRenderer) this.trackerLazy.getValue();
    }

    public final ActiveTaskRegistry getTaskRegistry() {
        return (ActiveTaskRegistry) this.registryLazy.getValue();
    }

    public final void stop() {
        this.reset(false);
    }

    /**
     * Runs on the caller's thread and returns the engine's result; the first call also creates the
     * engine through coreLazy.
     */
    public final DetectResult detect(FrameInfo input) {
        return this.getCore().process(input);
    }

    public static final SdkCore getInstance() {
        return SdkCore.Companion.getInstance();
    }

    /**
     * Forwarded to the native bridge and not stored, so stop does not undo it.
     */
    public final void setDebugMode(boolean enabled) {
        NativeBridge.INSTANCE.setDebugMode(enabled);
    }

    /**
     * Equality-guarded: calling setDetector(a) twice applies a only once, and setDetector(null)
     * then releases the detector module. Swapping a for b calls b.apply() without releasing the
     * module in between. The nine setters below follow the same pattern, each with its own module.
     */
    public final void setDetector(AbstractAdapter detector) {
        if (Intrinsics.areEqual(this.detector, detector)) {
            return;
        }
        this.detector = detector;
        if (detector != null) {
            detector.apply();
            return;
        }
        this.getCore().getDetectorModule().release();
    }

    public final void setFaceDetector(FaceDetector faceDetector) {
        if (Intrinsics.areEqual(this.faceDetector, faceDetector)) {
            return;
        }
        this.faceDetector = faceDetector;
        if (faceDetector != null) {
            faceDetector.apply();
            return;
        }
        this.getCore().getFaceDetectModule().release();
    }

    public final void setLivenessChecker(DataHolder livenessChecker) {
        if (Intrinsics.areEqual(this.livenessChecker, livenessChecker)) {
            return;
        }
        this.livenessChecker = livenessChecker;
        if (livenessChecker != null) {
            livenessChecker.apply();
            return;
        }
        this.getCore().getLivenessModule().release();
    }

    public final void setMatcher(Matcher matcher) {
        if (Intrinsics.areEqual(this.matcher, matcher)) {
            return;
        }
        this.matcher = matcher;
        if (matcher != null) {
            matcher.apply();
            return;
        }
        this.getCore().getMatchingModule().release();
    }

    /**
     * Forwarded to the native bridge without being kept here.
     */
    public final void setModelPath(String path) {
        NativeBridge.INSTANCE.setModelPath(path);
    }

    public final void setRecognizer(SettingsStore recognizer) {
        if (Intrinsics.areEqual(this.recognizer, recognizer)) {
            return;
        }
        this.recognizer = recognizer;
        if (recognizer != null) {
            recognizer.apply();
            return;
        }
        this.getCore().getRecognitionModule().release();
    }

    public final void setTrackingController(EffectInstance trackingController) {
        if (Intrinsics.areEqual(this.trackingController, trackingController)) {
            return;
        }
        this.trackingController = trackingController;
        if (trackingController != null) {
            trackingController.apply();
            return;
        }
        this.getCore().getTrackControlModule().release();
    }

    public final void setAnalyzer(AnalyzerConfig analyzer) {
        if (Intrinsics.areEqual(this.analyzer, analyzer)) {
            return;
        }
        this.analyzer = analyzer;
        if (analyzer != null) {
            analyzer.apply();
            return;
        }
        this.getCore().getAnalysisModule().release();
    }

    public final void setComparator(ComparatorConfig comparator) {
        if (Intrinsics.areEqual(this.comparator, comparator)) {
            return;
        }
        this.comparator = comparator;
        if (comparator != null) {
            comparator.apply();
            return;
        }
        this.getCore().getComparisonModule().release();
    }

    public final void setTracker(ConfigStore tracker) {
        if (Intrinsics.areEqual(this.tracker, tracker)) {
            return;
        }
        this.tracker = tracker;
        if (tracker != null) {
            tracker.apply();
            return;
        }
        this.getCore().getTrackingModule().release();
    }

    public final void setTrackingConfig(MusicTimeController trackingConfig) {
        if (Intrinsics.areEqual(this.trackingConfig, trackingConfig)) {
            return;
        }
        this.trackingConfig = trackingConfig;
        if (trackingConfig != null) {
            trackingConfig.apply();
            return;
        }
        this.getCore().getTrackingConfigModule().release();
    }

    public final void postOnMainThread(Runnable runnable) {
        // The wrapped Runnable goes to the track-control module's post call, not to execute.
        this.getCore().getTrackControlModule().post(new RunOnMainTask(runnable));
    }

    public final void postToCore(Runnable runnable) {
        // Hands the wrapped Runnable to the engine's execute; when it runs depends on the engine.
        this.getCore().execute(new RunOnCoreTask(runnable));
    }

    public final void shutdown() {
        // Calls only the engine's shutdown; attached components and tasks are not detached or
        // flushed here, unlike stop.
        this.getCore().shutdown();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked creation: the synchronized recheck keeps two threads that both saw null
         * from building separate instances; throwNpe fires only if the field is null when reread.
         */
        public final SdkCore getInstance() {
            if(SdkCore.getCurrentInstance() == null) {
                synchronized(this) {
                    if(SdkCore.getCurrentInstance() == null) {
                        SdkCore.setInstance(new SdkCore());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            SdkCore sdkCore = SdkCore.getCurrentInstance();
            if(sdkCore == null) {
                Intrinsics.throwNpe();
            }
            return sdkCore;
        }
    }

}
