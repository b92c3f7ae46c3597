package app.sdk;

import l9.j_2;

import z8.q_2;

/**
 * Adapts a Runnable to the no-argument callback type and returns the unit value.
 */
final class RunOnCoreTask extends j_2 implements k9.a_2 {
    final Runnable runnable;

    RunOnCoreTask(Runnable runnable) {
        super(0);
        this.runnable = runnable;
    }

    @Override
    public Object a() {
        this.runTask();
        return q_2.a;
    }

    public final void runTask() {
        this.runnable.run();
    }
}
