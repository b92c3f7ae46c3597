package app.sdk;

import effect.EffectRenderer;

import l9.j_2;

/**
 * Lazily supplies the shared effect renderer, which is first read by reset or callers.
 */
final class TrackerInitializer extends j_2 implements k9.a_2<EffectRenderer> {
    public static final TrackerInitializer INSTANCE;

    static {
        INSTANCE = new TrackerInitializer();
    }

    TrackerInitializer() {
        super(0);
    }

    @Override
    public final EffectRenderer a() {
        return EffectRenderer.Companion.getInstance();
    }
}
