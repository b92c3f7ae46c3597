/*
 * Function0 singleton behind SdkCore's trackerLazy; it returns the EffectRenderer singleton only
 * when getTrackerModule is first called.
 */
package app.sdk;

import effect.EffectRenderer;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class TrackerInitializer extends Lambda<EffectRenderer> implements Function0<EffectRenderer> {
    public static final TrackerInitializer INSTANCE;

    static {
        INSTANCE = new TrackerInitializer();
    }

    TrackerInitializer() {
        super(0);
    }

    @Override
    public final EffectRenderer invoke() {
        return EffectRenderer.Companion.getInstance();
    }
}
