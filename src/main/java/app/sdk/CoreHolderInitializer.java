package app.sdk;

import l9.j_2;

/**
 * Lazily supplies the shared processor holder; its value is built only when it is first read.
 */
final class CoreHolderInitializer extends j_2 implements k9.a_2<ProcessorHolder> {
    public static final CoreHolderInitializer INSTANCE;

    static {
        INSTANCE = new CoreHolderInitializer();
    }

    CoreHolderInitializer() {
        super(0);
    }

    @Override
    public final ProcessorHolder a() {
        return ProcessorHolder.Companion.getInstance();
    }
}
