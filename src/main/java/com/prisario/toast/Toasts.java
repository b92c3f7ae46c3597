/*
 * Makes a short toast from the builder's context and string resource, moves it only when a
 * position was set, and shows it.
 */
package com.prisario.toast;

import android.widget.Toast;

/**
 * Shows the toasts described by a {@link ToastBuilder} as short platform toasts.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(ToastBuilder builder) {
        Toast toast = Toast.makeText(builder.context, builder.textRes, Toast.LENGTH_SHORT);
        if (builder.position != null) {
            // The horizontal offset is always 0.
            toast.setGravity(builder.position.gravity, 0, builder.position.yOffset);
        }
        toast.show();
    }
}
