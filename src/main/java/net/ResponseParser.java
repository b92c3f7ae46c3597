/*
 * Converts a response stream, decoded with the named charset, into a value; it may throw.
 */
package net;

import java.io.InputStream;

/**
 * Turns the body of an HTTP response, in the given charset, into a value.
 */
public interface ResponseParser<T> {
    T parse(InputStream inputStream, String charset) throws Exception;
}
