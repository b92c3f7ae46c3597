/*
 * The private constructor keeps the class from being instantiated; init takes no arguments and
 * returns nothing.
 */
package startup;

/**
 * Process-wide start-up work that needs no context, run first in App.onCreate. Everything the
 * start path needs is set up by the calls that follow it (AppContext, theme, editor, engine), so
 * there is nothing left for it to do in this build.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init() {
    }
}
