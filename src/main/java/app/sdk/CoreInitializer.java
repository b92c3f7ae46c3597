/*
 * Function0 singleton used by SdkCore's coreLazy; it returns the CoreEngine singleton the first
 * time the engine is needed, not earlier.
 */
package app.sdk;

import core.CoreEngine;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CoreInitializer extends Lambda<CoreEngine> implements Function0<CoreEngine> {
    public static final CoreInitializer INSTANCE;

    static {
        INSTANCE = new CoreInitializer();
    }

    CoreInitializer() {
        super(0);
    }

    @Override
    public final CoreEngine invoke() {
        return CoreEngine.Companion.getInstance();
    }
}
