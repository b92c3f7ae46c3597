package app.network;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ReflectUtil;

import java.util.concurrent.TimeUnit;

import w9.a0_2;
import w9.d0_2;
import w9.f0_2;
import w9.y_2;

/**
 * Process-wide HTTP client holder; interceptors and server switching are fixed once, when the
 * singleton is built.
 */
public class OkHttpHelper {
    private final a0_2 client;
    private final ServerSwitcher serverSwitch = new ServerSwitcher();

    private static volatile OkHttpHelper instance;

    private OkHttpHelper() {
        y_2 interceptor = null;
        y_2 networkInterceptor = null;
        boolean autoSwitchServer = false;
        // Any failure reading manifest metadata or instantiating interceptor classes is logged and
        // ignored, leaving a client with only the built-in interceptors.
        try {
            Application application = AppContext.getInstance().getApplication();
            ApplicationInfo ai = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                // Server auto-switch and extra interceptors are configured through application
                // meta-data keys in the manifest.
                autoSwitchServer = bundle.getBoolean("prisario_okhttp_auto_switch_server", false);
                String interceptorClass = bundle.getString("prisario_okhttp_interceptor", null);
                String networkInterceptorClass = bundle.getString("prisario_okhttp_network_interceptor", null);
                if (DebugConfig.debug)
                    Log.i("OkHttpHelper", "OkHttpHelper autoSwitchServer:" + autoSwitchServer + " interceptorClass:" + interceptorClass + " networkInterceptorClass:" + networkInterceptorClass);
                // Class names may be null when the key is absent; the null checks below assume
                // newInstance then yields null.
                interceptor = (y_2) ReflectUtil.newInstance(interceptorClass);
                networkInterceptor = (y_2) ReflectUtil.newInstance(networkInterceptorClass);
            }
        } catch (Exception e) {
            DebugConfig.logError("OkHttpHelper", e);
        }
        // Connect timeout 10 s, read and write 30 s; the logging interceptor is registered through
        // b, separately from those added through a.
        a0_2.b_2 builder = new a0_2.b_2().d(10, TimeUnit.SECONDS).e(30, TimeUnit.SECONDS).f(30, TimeUnit.SECONDS).b(new LoggingInterceptor());
        // Order of a(...) calls sets interceptor order: the server switch runs before any
        // configured interceptors.
        if (autoSwitchServer)
            builder.a(new ServerSwitchInterceptor(serverSwitch));
        if (interceptor != null)
            builder.a(interceptor);
        if (networkInterceptor != null)
            builder.a(networkInterceptor);

        client = builder.c();
    }

    public static OkHttpHelper getInstance() {
        // Double-checked locking; the field is volatile so a fully constructed instance is seen by
        // other threads.
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    public a0_2 getClient() {
        return client;
    }

    /**
     * Synchronous call that blocks the calling thread, so it must not run on the main thread.
     */
    public f0_2 request(String url) {
        d0_2 request = new d0_2.a_2().c().h(url).b();
        return client.a(request).d();
    }
}
