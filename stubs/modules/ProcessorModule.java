// Stands for the beauty engine SDK's processor module: it posts callbacks to the main thread and, on release,
// drops the ones still pending.
package modules;

import android.os.Handler;
import android.os.Looper;
import kotlin.jvm.functions.Function0;

public final class ProcessorModule {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();

    public void post(Function0<?> callback) {
        handler.postAtTime(callback::invoke, token, android.os.SystemClock.uptimeMillis());
    }

    public void release() {
        handler.removeCallbacksAndMessages(token);
    }
}
