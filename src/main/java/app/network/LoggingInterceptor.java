package app.network;

import android.util.Log;

import com.lb.library.DebugConfig;

import java.io.IOException;

import w9.d0_2;
import w9.f0_2;
import w9.y_2;

/**
 * Logs each request URL in debug builds and passes the request on unchanged.
 */
class LoggingInterceptor implements y_2 {
    @Override
    public f0_2 a(a_2 chain) throws IOException {
        if (DebugConfig.debug) {
            d0_2 request = chain.e();
            Log.i("OkHttpHelper", "network intercept: " + request.h());
        }
        return chain.a(chain.e());
    }
}
