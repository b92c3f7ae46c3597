/*
 * Runs a blocking GET with a client derived from the shared one, using per-call timeouts, then
 * passes the body stream and its charset name to a ResponseParser.
 */
package net;

import com.lb.library.DebugConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.network.OkHttpHelper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking GET through the app's HTTP client, with the body handed to a parser.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    /**
     * The parsed body of a successful (2xx) response, or null on any failure. Blocks, so it must
     * not run on the main thread.
     */
    public static <T> T request(String url, int connectTimeoutMs, int readTimeoutMs, ResponseParser<T> parser) {
        // newBuilder keeps the shared client's settings, so only the timeouts differ for this
        // call.
        OkHttpClient client = OkHttpHelper.getInstance().getClient().newBuilder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().get().url(url).build();
        // The response closes when parse returns, so the parser must finish reading first; any
        // exception, including one from the parser, is logged and gives null.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            MediaType type = body.contentType();
            // The charset comes from Content-Type and defaults to UTF-8 when either it or its
            // charset parameter is missing; "text/plain; charset=ISO-8859-1" gives "ISO-8859-1".
            Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
            return parser.parse(body.byteStream(), charset.name());
        } catch (Exception e) {
            DebugConfig.logError("HttpUtil", e);
            return null;
        }
    }
}
