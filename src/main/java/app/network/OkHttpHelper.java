/*
 * Builds one shared OkHttpClient, configured from the application's manifest meta-data. The
 * constructor reads an auto-switch flag and two interceptor class names, and turns the names into
 * interceptors through ReflectUtil. It then assembles the client with fixed timeouts, URL logging,
 * the optional server-switch interceptor and the configured interceptors. getInstance creates the
 * helper lazily, once, and request runs a blocking GET through the client.
 */
package app.network;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ReflectUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {
    private final OkHttpClient client;
    /**
     * Created with every helper, so the region check in its constructor runs even when
     * auto-switching is off.
     */
    private final ServerSwitcher serverSwitch = new ServerSwitcher();

    /**
     * volatile so that, under double-checked locking, a thread that sees a non-null instance also
     * sees its fully built fields.
     */
    private static volatile OkHttpHelper instance;

    private OkHttpHelper() {
        Interceptor interceptor = null;
        Interceptor networkInterceptor = null;
        boolean autoSwitchServer = false;
        // Any failure in this block is logged, and the client is still built from whatever was
        // read before it. If nothing was read, that means no auto-switch and no extra
        // interceptors.
        try {
            Application application = AppContext.getInstance().getApplication();
            ApplicationInfo ai = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                autoSwitchServer = bundle.getBoolean("prisario_okhttp_auto_switch_server", false);
                String interceptorClass = bundle.getString("prisario_okhttp_interceptor", null);
                String networkInterceptorClass = bundle.getString("prisario_okhttp_network_interceptor", null);
                if (DebugConfig.debug)
                    Log.i("OkHttpHelper", "OkHttpHelper autoSwitchServer:" + autoSwitchServer + " interceptorClass:" + interceptorClass + " networkInterceptorClass:" + networkInterceptorClass);
                interceptor = (Interceptor) ReflectUtil.newInstance(interceptorClass);
                networkInterceptor = (Interceptor) ReflectUtil.newInstance(networkInterceptorClass);
            }
        } catch (Exception e) {
            DebugConfig.logError("OkHttpHelper", e);
        }
        // Connect timeout 10 s, read and write 30 s; the logging interceptor is a network
        // interceptor, separately from the application interceptors added below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addNetworkInterceptor(new LoggingInterceptor());
        // Order of addInterceptor calls sets interceptor order: the server switch runs before any
        // configured interceptors.
        if (autoSwitchServer)
            builder.addInterceptor(new ServerSwitchInterceptor(serverSwitch));
        if (interceptor != null)
            builder.addInterceptor(interceptor);
        // Network interceptors run in the order they are added, so LoggingInterceptor sees each
        // request before the configured one does.
        if (networkInterceptor != null)
            builder.addNetworkInterceptor(networkInterceptor);

        // Added last, so it sees every rewritten request and points it at the configured server.
        builder.addInterceptor(new HostRewriteInterceptor());
        client = builder.build();
    }

    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Blocks the calling thread until the response arrives, and the caller must close the returned
     * Response. An invalid URL makes Request.Builder throw IllegalArgumentException.
     */
    public Response request(String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        return client.newCall(request).execute();
    }
}
