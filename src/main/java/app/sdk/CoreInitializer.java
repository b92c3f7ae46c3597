package app.sdk;

import core.CoreEngine;

import l9.j_2;

/**
 * Lazily supplies the shared engine, so creating SdkCore does not start it.
 */
final class CoreInitializer extends j_2 implements k9.a_2<CoreEngine> {
    public static final CoreInitializer INSTANCE;

    static {
        INSTANCE = new CoreInitializer();
    }

    CoreInitializer() {
        super(0);
    }

    @Override
    public final CoreEngine a() {
        return CoreEngine.Companion.getInstance();
    }
}
