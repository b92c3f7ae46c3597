/*
 * Sends each request to a preferred server and, when ServerSwitcher supplies a fallback, retries
 * once against the fallback if the first attempt throws or returns a non-2xx code.
 */
package app.network;

import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerSwitchInterceptor implements Interceptor {
    private final ServerSwitcher serverSwitcher;

    public ServerSwitchInterceptor(ServerSwitcher serverSwitcher) {
        this.serverSwitcher = serverSwitcher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        List<Request> requests = serverSwitcher.selectRequests(chain);
        if (DebugConfig.debug) {
            for (int i = 0; i < requests.size(); i++) {
                Log.e("OkHttpHelper", "ServerSwitchInterceptor " + i + ":" + requests.get(i));
            }
        }
        Request request;
        // A single entry is sent as the only attempt.
        if (requests.size() != 2) {
            request = requests.get(0);
        } else {
            Request request1 = requests.get(0);
            try {
                // Calling proceed more than once is allowed only in an application interceptor, so
                // this class must stay registered through addInterceptor.
                Response response = chain.proceed(request1);
                int code = response.code();
                if (code >= 200 && code < 300) {
                    return response;
                } else {
                    // A non-2xx response, such as a 503, is closed here to release it before the
                    // fallback is sent. Exceptions from the first attempt are logged and also fall
                    // through to the fallback.
                    IoUtil.closeQuietly(response);
                }
            } catch (Exception e) {
                DebugConfig.logError("OkHttpHelper", e);
            }
            request = requests.get(1);
        }
        return chain.proceed(request);
    }
}
