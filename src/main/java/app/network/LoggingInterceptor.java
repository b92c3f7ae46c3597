/*
 * Network interceptor that logs the URL of each request going over the network when debug logging
 * is on, then passes the request on unchanged.
 */
package app.network;

import android.util.Log;

import com.lb.library.DebugConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (DebugConfig.debug) {
            Request request = chain.request();
            Log.i("OkHttpHelper", "network intercept: " + request.url());
        }
        return chain.proceed(chain.request());
    }
}
