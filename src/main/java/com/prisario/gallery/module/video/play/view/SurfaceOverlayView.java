/*
 * Reads gestures on the layer over the video with a GestureDetector for taps and drags and a
 * ScaleGestureDetector for pinches. Each touch-down resets the per-gesture state and opens a
 * gesture; up or cancel closes it. The first scroll of a gesture fixes its type, so a drag that
 * starts sideways stays a seek. While locked, start, end, scroll, double tap and pinch are
 * suppressed, leaving single taps.
 */
package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The transparent layer over the video that reads gestures: a tap (controls), a double tap (play/pause),
 * a horizontal drag (type 2, seek), a vertical drag on the left half (type 0, brightness) or the right
 * half (type 1, aspect ratio), and a pinch (zoom). While locked only the single tap is reported.
 */
public class SurfaceOverlayView extends FrameLayout {
    private SurfaceTouchListener listener;
    private boolean locked;
    /**
     * Type fixed by the first scroll of the gesture; -1 means not chosen yet.
     */
    private int scrollType = -1;
    /**
     * True during a pinch, which blocks scroll reports so a two-finger zoom does not also seek.
     */
    private boolean scaling;
    /**
     * Zoom factor built up over the current pinch, starting at 1.
     */
    private float scale = 1f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /** Hears the gestures made on the surface. */
    public interface SurfaceTouchListener {
        void onTap(SurfaceOverlayView view, int count);

        void onClick(SurfaceOverlayView view);

        void onGestureStart();

        void onScroll(SurfaceOverlayView view, int type, float percent);

        void onGestureEnd();

        void onScale(SurfaceOverlayView view, float scale);

        void onScaleEnd(float scale);
    }

    public SurfaceOverlayView(Context context) {
        this(context, null);
    }

    public SurfaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to report later scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported even while locked, so the controls can still be brought
                // back.
                if (listener != null) listener.onClick(SurfaceOverlayView.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && !locked) listener.onTap(SurfaceOverlayView.this, 2);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (listener == null || locked || scaling || e1 == null) return false;
                if (scrollType == -1) {
                    // A mostly horizontal first step means seek; otherwise the side where the drag
                    // began picks brightness or aspect ratio.
                    scrollType = Math.abs(dx) >= Math.abs(dy) ? 2 : (e1.getX() < getWidth() / 2f ? 0 : 1);
                }
                // Scroll distances are previous minus current, so a 20 px drag right on a 1000 px
                // view gives dx = -20 and percent 0.02; a drag up gives a positive vertical
                // percent. The floor of 1 avoids division by zero before layout.
                float percent = scrollType == 2 ? -dx / Math.max(1, getWidth()) : dy / Math.max(1, getHeight());
                listener.onScroll(SurfaceOverlayView.this, scrollType, percent);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Pinches are refused while locked or with no listener; returning false keeps
                // onScale and onScaleEnd from being called, which is why they skip the null check.
                scaling = !locked && listener != null;
                scale = 1f;
                return scaling;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply, so 1.1 then 1.2 report a total of 1.32.
                scale *= detector.getScaleFactor();
                listener.onScale(SurfaceOverlayView.this, scale);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(scale);
            }
        });
    }

    public void setOnSurfaceTouchListener(SurfaceTouchListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scrollType = -1;
            scaling = false;
            // Per-gesture state is reset on every down, before the detectors see the event.
            if (listener != null && !locked) listener.onGestureStart();
        }
        // The scale detector runs first so scaling is already set when the gesture detector's
        // onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null && !locked) {
            listener.onGestureEnd();
        }
        // Always consumes touches, so nothing beneath the layer receives them.
        return true;
    }
}
