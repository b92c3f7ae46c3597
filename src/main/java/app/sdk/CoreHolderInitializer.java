/*
 * Function0 singleton that hands LazyKt.lazy the ProcessorHolder singleton, so SdkCore fetches it
 * only on first access instead of at construction.
 */
package app.sdk;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class CoreHolderInitializer extends Lambda<ProcessorHolder> implements Function0<ProcessorHolder> {
    public static final CoreHolderInitializer INSTANCE;

    static {
        INSTANCE = new CoreHolderInitializer();
    }

    CoreHolderInitializer() {
        super(0);
    }

    @Override
    public final ProcessorHolder invoke() {
        return ProcessorHolder.Companion.getInstance();
    }
}
