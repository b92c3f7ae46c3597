/*
 * Chained setters fill gravity and yOffset, which Toasts.show passes to Toast.setGravity; both
 * stay 0 unless set.
 */
package com.prisario.toast;

/**
 * Where a toast sits: a {@link android.view.Gravity} and a vertical offset from it.
 */
public class ToastPosition {

    int gravity;
    int yOffset;

    public ToastPosition setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastPosition setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }
}
