/*
 * Loads a class by name and calls its public no-argument constructor through reflection.
 */
package com.lb.library;

/**
 * Creates objects from class names given at run time (e.g. in manifest meta-data).
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * A new instance made by the public no-argument constructor, or null when the name is null or
     * the class cannot be found or made.
     */
    public static Object newInstance(String className) {
        if (className == null) {
            return null;
        }
        try {
            // getConstructor finds only public constructors. LinkageError is caught as well, so a
            // class that fails to link or initialise also gives null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            DebugConfig.logError("ReflectUtil", e);
            return null;
        }
    }
}
