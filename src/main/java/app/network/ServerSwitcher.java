/*
 * Maps a request for either of two known hosts to a pair of requests, one per host, ordered by
 * preference. The preference is fixed once from RegionChecker: outside its country set, the
 * second-server host goes first. Any other host yields a single unchanged request. A toast
 * announcing a switch is shown at most once per 300 ms.
 */
package app.network;

import android.os.SystemClock;

import com.lb.library.AppContext;
import com.lb.library.ClickGuard;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class ServerSwitcher {
    private final boolean useHuaweiCloud;
    private boolean autoSwitchServer;
    private long lastNotifyTime;

    public ServerSwitcher() {
        useHuaweiCloud = RegionChecker.isOutsideRegion(AppContext.getInstance().getApplication());
    }

    private void notifyServerSwitch(String newServer) {
        // elapsedRealtime does not move with wall-clock changes. With calls at 1000 and 1200 ms,
        // the second is dropped, and a call at 1400 ms shows.
        long now = SystemClock.elapsedRealtime();
        if (now - lastNotifyTime > 300) {
            lastNotifyTime = now;
            ToastUtil.show(AppContext.getInstance().getApplication(), newServer);
        }
    }

    public List<Request> selectRequests(Interceptor.Chain chain) {
        Request aliRequest;
        Request huaweRequest;
        Request request = chain.request();
        HttpUrl url = request.url();
        String urlText = url.toString();
        // contains and replace act on the whole URL string, so the host text is also matched, and
        // replaced, if it appears in the path or query.
        if (urlText.contains("first-server.example")) {
            aliRequest = request;
            urlText = urlText.replace("first-server.example", "second-server.example");
            HttpUrl url2 = HttpUrl.get(urlText);
            huaweRequest = request.newBuilder().url(url2).build();
        } else if (urlText.contains("second-server.example")) {
            aliRequest = request.newBuilder().url(HttpUrl.get(urlText.replace("second-server.example", "first-server.example"))).build();
            huaweRequest = request;
        } else {
            return ListUtil.asList(request);
        }
        // The preferred server comes first; the second entry is the fallback.
        List<Request> requests = new ArrayList<>(2);
        if (useHuaweiCloud) {
            requests.add(huaweRequest);
            // While autoSwitchServer is false, the fallback is added and the pair is returned
            // without a toast.
            if (!autoSwitchServer) {
                requests.add(aliRequest);
                return requests;
            }
            notifyServerSwitch("华为云:" + huaweRequest.url());
        } else {
            requests.add(aliRequest);
            if (!autoSwitchServer || !ClickGuard.canClick()) {
                requests.add(huaweRequest);
                return requests;
            }
            notifyServerSwitch("阿里云:" + huaweRequest.url());
        }
        return requests;
    }
}
