/*
 * Calls Throwable.addSuppressed through reflection, so the call compiles without referring to that
 * method directly. A nested holder looks up the method once, when the class is first used. If the
 * method is not found, the call does nothing. Any failure, including a reflective one, is rethrown
 * unchecked. The class can also create a new DefaultErrorHandler.
 */
package app.errors;

import java.lang.reflect.Method;

import arrays.ArrayUtils;
import checks.Checks;
import handler.DefaultErrorHandler;
import handler.ErrorHandler;

public class ThrowableUtil {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Checks.notNullParameter(cause, "cause");
            Checks.notNullParameter(exception, "exception");
            // Reading this field triggers the holder's static initializer on first use only, per
            // the JVM's class initialization rules.
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Reflective failures arrive as InvocationTargetException or IllegalAccessException
            // and propagate as they are, without wrapping.
            throw rethrow(thrown);
        }
    }

    public ErrorHandler createHandler() {
        return new DefaultErrorHandler();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            new SuppressedMethodHolder();
            Method[] throwableMethods = Throwable.class.getMethods();
            Checks.notNullValue(throwableMethods, "throwableMethods");
            Method method = null;
            int length = throwableMethods.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Method candidate = throwableMethods[index];
                boolean matches;
                // A method matches when it is named addSuppressed and its first parameter type is
                // Throwable; the loop stops at the first match.
                if (Checks.areEqual(candidate.getName(), "addSuppressed")) {
                    Class[] parameterTypes = candidate.getParameterTypes();
                    Checks.notNullValue(parameterTypes, "it.parameterTypes");
                    if (Checks.areEqual(ArrayUtils.first(parameterTypes),
                            Throwable.class)) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                } else {
                    matches = false;
                }
                if (matches) {
                    method = candidate;
                    break;
                }
                index++;
            }
            // Stays null when nothing matched, which makes addSuppressed a no-op.
            addSuppressedMethod = method;
            // Looks up getSuppressed; the result is not kept
            int position = 0;
            int length2 = throwableMethods.length;
            for (; position < length2 && !Checks.areEqual(throwableMethods[position].getName(), "getSuppressed"); position++) {
            }
        }
    }
}
