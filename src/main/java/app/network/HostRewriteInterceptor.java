/*
 * An OkHttp interceptor that sends every request to the scheme, host and port of the configured
 * server, keeping path and query. With no usable setting it lets only loopback requests through.
 */
package app.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request at the server named by the system property {@link #SERVER_PROPERTY} (e.g.
 * "http://127.0.0.1:8080/"), keeping the path; the hosts written in the code are only placeholders,
 * so without that setting any request to a host other than this machine fails.
 */
public class HostRewriteInterceptor implements Interceptor {
    public static final String SERVER_PROPERTY = "app.network.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Read on every request, so the setting may change after the client was built.
        String setting = System.getProperty(SERVER_PROPERTY);
        HttpUrl server = setting == null ? null : HttpUrl.parse(setting);
        if (server != null) {
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
        if (!"127.0.0.1".equals(url.host()) && !"localhost".equals(url.host())) {
            throw new IOException("No server set in " + SERVER_PROPERTY + " for " + url.host());
        }
        return chain.proceed(request);
    }
}
