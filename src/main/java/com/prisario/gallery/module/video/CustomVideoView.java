/*
 * A VideoView that reports start and pause calls to one optional PlayPauseListener, each after the
 * base playback call has run.
 */
package com.prisario.gallery.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only calls that go through the overridden start and pause reach this listener. A new
     * listener replaces the previous one, and null turns reporting off.
     */
    private PlayPauseListener mListener;

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    public interface PlayPauseListener {
        void onPause();

        void onStart();
    }
}
