// Stands for the beauty engine SDK's shared holder of its processors, one per process.
package app.sdk;

public final class ProcessorHolder {
    public static final Companion Companion = new Companion();
    private static volatile ProcessorHolder instance;

    private ProcessorHolder() {
    }

    public static final class Companion {
        private Companion() {
        }

        public ProcessorHolder getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new ProcessorHolder();
                    }
                }
            }
            return instance;
        }
    }
}
