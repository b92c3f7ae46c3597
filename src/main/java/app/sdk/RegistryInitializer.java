package app.sdk;

import l9.j_2;

/**
 * Lazily supplies the shared task registry, creating it on first access if needed.
 */
final class RegistryInitializer extends j_2 implements k9.a_2<ActiveTaskRegistry> {
    public static final RegistryInitializer INSTANCE;

    static {
        INSTANCE = new RegistryInitializer();
    }

    RegistryInitializer() {
        super(0);
    }

    @Override
    public final ActiveTaskRegistry a() {
        return ActiveTaskRegistry.companion.getInstance();
    }
}
