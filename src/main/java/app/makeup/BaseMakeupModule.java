/*
 * Builds a makeup effect and installs it on the shared render engine as its tracking controller,
 * but only once the module is both attached and marked data-initialized. Whichever of
 * setDataInitialized(true) or attachToRender() is called second triggers buildEffect() and
 * applyMakeup(). Detaching clears the engine's controller, but only after data was initialized.
 * currentEffect always holds the instance last passed to applyMakeup, or null, so subclasses can
 * adjust the live effect in place.
 */
package app.makeup;

import android.util.Log;

import app.sdk.SdkCore;

import com.lb.library.DebugConfig;

import effect.EffectInstance;

public abstract class BaseMakeupModule {

    protected final int moduleType;
    private final SdkCore renderEngine;
    protected EffectInstance currentEffect;
    protected boolean attached;
    protected boolean dataInitialized;
    /**
     * Shared by every module; applyMakeup posts it to the main thread between clearing the old
     * controller and setting the new one.
     */
    private static final Runnable noOpRunnable = new Runnable() {
        public void run() {
        }
    };

    protected abstract EffectInstance buildEffect();

    public void onGroupIntensityChanged(MakeupGroup group, float progress) {
    }

    public BaseMakeupModule(int moduleType) {
        this.moduleType = moduleType;
        renderEngine = SdkCore.getInstance();
    }

    public void setDataInitialized(boolean inited) {
        if (DebugConfig.debug) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> setDataInitialized:" + inited);
        }
        dataInitialized = inited;
        // Both flags must be true, so the call order does not matter: data first then attach, or
        // attach first then data.
        if (inited && attached) {
            renderEngine.setDebugMode(true);
            applyMakeup(buildEffect());
        }
    }

    public final void attachToRender() {
        if (DebugConfig.debug) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> attachFuRender");
        }
        attached = true;
        if (dataInitialized) {
            renderEngine.setDebugMode(true);
            applyMakeup(buildEffect());
        }
    }

    public void detachFromRender() {
        if (DebugConfig.debug) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> detachFuRender");
        }
        this.attached = false;
        if (dataInitialized) {
            applyMakeup(null);
        }
    }

    /**
     * Called with null on detach and by subclasses whose buildEffect() yields no effect;
     * currentEffect then becomes null as well.
     */
    protected final void applyMakeup(EffectInstance inst) {
        if (DebugConfig.debug) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> applyMakeup:" + inst);
        }
        this.currentEffect = inst;
        if (inst != null) {
            renderEngine.setTrackingController(null);
            renderEngine.postOnMainThread(noOpRunnable);
            renderEngine.setTrackingController(inst);
        } else if (renderEngine.getTrackingController() != null) {
            renderEngine.setTrackingController(null);
        }
    }
}
