/*
 * All public overloads lead to one private method that picks the thread. On the main thread the
 * toast shows at once; on any other thread it is posted to UiHandler's main-looper queue.
 */
package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from any thread; calls off the main thread are posted to it.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // The string is looked up here, on the calling thread, before any posting.
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            UiHandler.getInstance().post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
