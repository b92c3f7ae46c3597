/*
 * Extends the platform MediaController so that a listener hears every show and hide after the
 * controls change.
 */
package com.prisario.gallery.module.video;

import android.content.Context;
import android.widget.MediaController;

/** The old player's media controls; tells a listener when they show or hide, so the title bar follows them. */
public class MyController extends MediaController {
    private HideOrShowListener listener;

    /** Hears the controls appear and disappear. */
    public interface HideOrShowListener {
        void show();

        void hide();
    }

    public MyController(Context context) {
        super(context);
    }

    public void setHideOrShowListener(HideOrShowListener listener) {
        this.listener = listener;
    }

    /**
     * Overriding the timeout form also catches the no-argument show(), which the platform routes
     * through it.
     */
    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (listener != null) listener.show();
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) listener.hide();
    }
}
