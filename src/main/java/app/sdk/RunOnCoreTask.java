/*
 * Wraps a Runnable as a Unit-returning Function0 so it can be passed to CoreEngine.execute; invoke
 * runs it on the calling thread.
 */
package app.sdk;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

final class RunOnCoreTask extends Lambda implements Function0 {
    final Runnable runnable;

    RunOnCoreTask(Runnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    @Override
    public Object invoke() {
        this.runTask();
        return Unit.INSTANCE;
    }

    public final void runTask() {
        this.runnable.run();
    }
}
