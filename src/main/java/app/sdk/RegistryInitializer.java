/*
 * Function0 singleton behind SdkCore's registryLazy; it defers ActiveTaskRegistry's locked
 * singleton creation until getTaskRegistry is first called.
 */
package app.sdk;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class RegistryInitializer extends Lambda<ActiveTaskRegistry> implements Function0<ActiveTaskRegistry> {
    public static final RegistryInitializer INSTANCE;

    static {
        INSTANCE = new RegistryInitializer();
    }

    RegistryInitializer() {
        super(0);
    }

    @Override
    public final ActiveTaskRegistry invoke() {
        return ActiveTaskRegistry.companion.getInstance();
    }
}
