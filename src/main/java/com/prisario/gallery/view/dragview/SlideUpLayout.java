/*
 * Tells a vertical drag from a tap or a sideways swipe, then handles the whole drag itself. While
 * the finger moves down, the dragged view follows it, the background fades and the hide views
 * vanish. On release, everything is put back. The listener is told to open the details or to close
 * only if the drag went beyond a sixth of the layout's height. The views being moved must be
 * passed in beforehand with setDragCloseView and addDragHideView.
 */
package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's vertical drag: up opens the details, down drags the picture away and closes the
 * screen; while dragging down the background fades and the bars hide. A short drag springs back.
 */
public class SlideUpLayout extends FrameLayout {
    private final int touchSlop;
    private final List<View> hideViews = new ArrayList<>();
    private SlideUpListener listener;
    private View background;
    private View dragView;
    private float downX;
    private float downY;
    private boolean dragging;

    public interface SlideUpListener {
        void onOpenDetail();

        void onClose();
    }

    public SlideUpLayout(Context context) {
        this(context, null);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideUpListener(SlideUpListener listener) {
        this.listener = listener;
    }

    /** background fades while dragView follows a downward drag. */
    public void setDragCloseView(View background, View dragView) {
        this.background = background;
        this.dragView = dragView;
    }

    public void addDragHideView(View view) {
        hideViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts undecided, so one drag never carries over to the next
                // touch.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only single-finger drags count, leaving pinch zoom to the children. Example: dy
                // 40 and dx 15 with a slop of 24 becomes a drag, since 40 > 24 and 40 > 30; dx 25
                // does not, since 40 < 50.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(dx)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once true, later events come to onTouchEvent and the child gets a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured from the down point seen in onInterceptTouchEvent, so the drag counts from
        // where the finger first touched, not from where interception began.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward moves do not move anything; only their distance on release matters.
                if (dy > 0) follow(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: a height of 1200 gives a limit of 200. Releasing at dy -250 opens the
                // details, at dy 300 closes, and anything between does neither.
                float limit = getHeight() / 6f;
                // Resets position, fade and hidden views at once, before the listener runs, so
                // they are restored whatever it does.
                follow(0);
                // A cancel only resets the views and never opens or closes.
                if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy < -limit) listener.onOpenDetail();
                    else if (dy > limit) listener.onClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void follow(float dy) {
        // Fraction of the height dragged, capped at 1, with 0 before layout. Example: dy 600 of
        // 1200 gives 0.5, and the background alpha becomes 127.
        float fraction = getHeight() == 0 ? 0 : Math.min(1f, dy / getHeight());
        if (dragView != null) dragView.setTranslationY(dy);
        if (background != null && background.getBackground() != null) {
            background.getBackground().setAlpha((int) (255 * (1 - fraction)));
        }
        // Hide views are fully hidden for any downward offset and fully shown again at 0, with no
        // partial fade.
        for (View v : hideViews) v.setAlpha(dy > 0 ? 0f : 1f);
    }
}
