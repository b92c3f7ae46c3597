/*
 * Describes a cancellable HTTP request: its URL, connection setup, parsing of the response into T,
 * a result built from an exception, and a finish hook.
 */
package elbevan.config;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

public interface NetworkTask<T> {
    void cancel();

    void configureConnection(HttpURLConnection httpURLConnection);

    String getUrl();

    boolean isCancelled();

    T onError(Exception exception);

    void onFinish();

    T parseResponse(String str, HttpURLConnection c) throws IOException, XmlPullParserException;
}
