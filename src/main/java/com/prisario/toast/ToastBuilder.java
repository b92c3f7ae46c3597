/*
 * Chained setters fill package-private fields that Toasts.show reads directly; textRes stays 0 and
 * position null until set, and a null position keeps the platform's default toast placement.
 */
package com.prisario.toast;

import android.content.Context;

/**
 * What a toast shows and where: the text (a string resource) and an optional position.
 */
public class ToastBuilder {

    final Context context;
    int textRes;
    ToastPosition position;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setText(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public ToastBuilder setPosition(ToastPosition position) {
        this.position = position;
        return this;
    }
}
