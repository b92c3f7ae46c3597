/*
 * Turns a throwable into a short message or a full trace, each with a fixed result for null.
 */
package com.lb.library;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of exceptions for logs and error results.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The exception's message, or its class name when it has none.
     */
    public static String getMessage(Throwable e) {
        if (e == null) {
            return null;
        }
        String message = e.getMessage();
        // Example: new IllegalStateException() with no message gives
        // "java.lang.IllegalStateException".
        return message != null ? message : e.getClass().getName();
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            // Null gives an empty string here, while getMessage gives null.
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the trace and its causes into the StringWriter, and toString
        // returns all of it.
        e.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
