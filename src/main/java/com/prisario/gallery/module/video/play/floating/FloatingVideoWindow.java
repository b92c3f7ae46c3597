/*
 * Shows the video in a draggable, resizable overlay window above other apps, plus a second
 * full-screen tips overlay that appears on long press. start2 adds the overlay and registers two
 * receivers, and destroy unregisters them and removes the view. Gesture callbacks from
 * FloatingViewGestureDetector move or resize the window by editing the shared floatParams and
 * pushing them to the WindowManager. Dragging the window onto the bottom screen edge sets
 * atBottomEdge and turns the tips text red, and the next touch-down while it is set sends a close
 * event and stops playback.
 */
package com.prisario.gallery.module.video.play.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import com.lb.library.AppContext;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;

import photo.camera.beauty.makeup.camera.R;

import playback.PlaybackController;
import event.PlaybackEvents;

public class FloatingVideoWindow implements FloatingViewGestureDetector.GestureListener {
    private final Context context;
    private final WindowManager windowManager;
    /**
     * Layout of the video overlay, changed by the constructor, drag handling and the rotation
     * receiver; each change takes effect only through updateViewLayout.
     */
    private final WindowManager.LayoutParams floatParams;
    private VideoFloatingView floatingView;
    private ConfigChangeReceiver configReceiver;
    /**
     * Last top-left position in pixels, set when the view is added and after each move;
     * ConfigChangeReceiver rebuilds the position from these.
     */
    private int lastX, lastY;
    /**
     * Lower bound for resizing, half the screen width measured at construction; screenWidth is the
     * upper bound.
     */
    private int minWidth;
    private int screenWidth;
    //tips
    private FrameLayout tipsLayout;
    private TextView tipsText;
    private final WindowManager tipsWindowManager;
    private final WindowManager.LayoutParams tipsParams;
    /**
     * Set while the window's bottom reaches the screen height during a drag; start2 clears it and
     * onTouchDown acts on it.
     */
    private boolean atBottomEdge = false;
    private ScreenOffReceiver screenOffReceiver;

    public FloatingVideoWindow() {
        this.context = AppContext.getInstance().getApplication();
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.floatParams = new WindowManager.LayoutParams();

        //初始化窗口属性
        floatParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        floatParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so touches and key input outside the small window
        // still reach whatever is beneath it.
        floatParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_KEEP_SCREEN_ON |
                LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        floatParams.gravity = Gravity.START | Gravity.TOP;
        screenWidth = ScreenUtil.getScreenWidth(context);
        // On a 1080 px wide screen the window starts 648 px wide and 364 px tall (648*9/16 =
        // 364.5, truncated), and may shrink to 540 px.
        minWidth = (int) (screenWidth * 0.5f);
        int width = (int) (screenWidth * 0.6f);
        lastX = DensityUtils.dp2px(context, 6);
        lastY = DensityUtils.dp2px(context, 60);
        floatParams.x = lastX;
        floatParams.y = lastY;
        floatParams.width = width;
        floatParams.height = calculateHeight(width);

        //tips
        tipsWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tipsParams = new WindowManager.LayoutParams();
        //初始化窗口属性
        tipsParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        tipsParams.format = PixelFormat.RGBA_8888;
        tipsParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // The tips overlay is sized from the real display size, which includes the system bars,
        // plus extra height (64 dp with a navigation bar, 24 dp without) so it covers them; older
        // releases fall back to ScreenUtil sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && tipsWindowManager != null) {
            Display display = tipsWindowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            tipsParams.width = point.x;
            if (ScreenUtil.hasNavigationBar(context)) {
                tipsParams.height = point.y + DensityUtils.dp2px(context, 64);
            } else {
                tipsParams.height = point.y + DensityUtils.dp2px(context, 24);
            }
        } else {
            tipsParams.width = ScreenUtil.getScreenWidth(context);
            tipsParams.height = ScreenUtil.getScreenHeight(context);
        }

        // Before Android O overlay windows use TYPE_PHONE; from O onward app overlays must use
        // TYPE_APPLICATION_OVERLAY.
        int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                LayoutParams.TYPE_PHONE : LayoutParams.TYPE_APPLICATION_OVERLAY;
        floatParams.type = type;
        tipsParams.type = type;
    }

    /**
     * Creates the view once and reuses it, adding it only when detached; the position is reset to
     * 6 dp, 60 dp so a reopened window starts at the same corner rather than where it was last
     * dragged. Exceptions from addView are swallowed, leaving the view detached.
     */
    private void addFloatingView() {
        if (floatingView == null) {
            floatingView = new VideoFloatingView(context);
            floatingView.setGestureDetector(new FloatingViewGestureDetector(this));
        }
        if (floatingView.getParent() == null) {

            // The show event is sent before addView, so listeners are notified even if adding the
            // window then fails.
            PlaybackController.getInstance().notifyEvent(PlaybackEvents.createShowEvent(null));

            try {
                windowManager.addView(floatingView, floatParams);
                floatParams.x = DensityUtils.dp2px(context, 6);
                floatParams.y = DensityUtils.dp2px(context, 60);
                lastX = floatParams.x;
                lastY = floatParams.y;
                windowManager.updateViewLayout(floatingView, floatParams);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Inflates the tips layout on the first showTips and keeps it for later shows.
     */
    private void createTipsView() {
        if (tipsLayout == null) {
            tipsLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_tips_window, null);
            tipsText = tipsLayout.findViewById(R.id.tv_main_show_window1);
        }
    }

    /**
     * Keeps a 16:9 ratio with integer division; width 640 gives 360.
     */
    private int calculateHeight(int width) {
        return width * 9 / 16;
    }

    /**
     * Requires floatingView to exist, so start2 must have run before destroy.
     */
    private void release() {
        try {
            if (configReceiver != null) {
                context.unregisterReceiver(configReceiver);
            }
            if (screenOffReceiver != null) {
                context.unregisterReceiver(screenOffReceiver);
            }
        } catch (Exception ignored) {
        }
        if (floatingView.getParent() != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onTouchDown() {
        // Any touch hides the tips; if the last drag left the window at the bottom edge, the same
        // touch sends the close event and stops playback.
        hideTips();
        if (atBottomEdge) {
            hideTips();
            PlaybackController.getInstance().notifyEvent(PlaybackEvents.createCloseEvent());
            PlaybackController.getInstance().stop();
        }
    }

    @Override
    public void onLongPress() {
        showTips();
    }

    @Override
    public void onDrag(View view, int x, int y) {
        // x and y are movement deltas from the gesture detector; dragging the float_move handle
        // resizes, and any other view moves the window.
        if (view.getId() == R.id.float_move) {
            int w = floatParams.width + x;
            // Width 600 dragged by +600 on a 1080 px screen clamps to 1080, and the height follows
            // the 16:9 rule; the layout is updated only when the width actually changes.
            w = MathUtils.clamp(w, minWidth, screenWidth);
            if (floatParams.width != w) {
                floatParams.width = w;
                floatParams.height = calculateHeight(w);
                windowManager.updateViewLayout(floatingView, floatParams);
            }
        } else {
            floatParams.x += x;
            floatParams.y += y;
            // Position is clamped on the left, right and top; the bottom is left open so that
            // going past it marks atBottomEdge instead.
            if (floatParams.x <= 0) {
                floatParams.x = 0;
            }
            if ((floatParams.x + floatParams.width) >= ScreenUtil.getScreenWidth(context)) {
                floatParams.x = ScreenUtil.getScreenWidth(context) - floatParams.width;
            }
            if (floatParams.y <= 0) {
                floatParams.y = 0;
            }
            if ((floatParams.y + floatParams.height) >= ScreenUtil.getScreenHeight(context)) {
                atBottomEdge = true;
            } else {
                atBottomEdge = false;
            }
            // A red background on the tips text shows that the next touch will close the player.
            if (atBottomEdge && tipsLayout != null) {
                tipsText.setBackgroundResource(R.drawable.shape_float_gradient_red);
            } else if (tipsText != null) {
                tipsText.setBackgroundResource(R.drawable.shape_float_gradient);
            }
            lastX = floatParams.x;
            lastY = floatParams.y;
            windowManager.updateViewLayout(floatingView, floatParams);
        }
    }

    @Override
    public void onSingleTap(View view) {
        // Taps on the resize handle are ignored; elsewhere they show or hide the playback
        // controls.
        if (view.getId() != R.id.float_move) {
            floatingView.toggleControlContainer();
        }
    }

    public void destroy() {
        release();
    }

    public void hideTips() {
        // Removal fails when the tips were never shown or are already removed; the exception is
        // swallowed so this can run on every touch.
        try {
            tipsWindowManager.removeView(tipsLayout);
        } catch (Exception ignored) {
        }
    }

    public void showTips() {
        createTipsView();
        try {
            // Adds first, then recomputes the size for the current display and updates the layout;
            // if the view is already attached, addView throws and the size is not refreshed.
            tipsWindowManager.addView(tipsLayout, tipsParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = tipsWindowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                tipsParams.width = point.x;
                if (ScreenUtil.hasNavigationBar(context)) {
                    tipsParams.height = point.y + DensityUtils.dp2px(context, 64);
                } else {
                    tipsParams.height = point.y + DensityUtils.dp2px(context, 24);
                }
            } else {
                tipsParams.width = ScreenUtil.getScreenWidth(context);
                tipsParams.height = ScreenUtil.getScreenHeight(context);
            }
            tipsWindowManager.updateViewLayout(tipsLayout, tipsParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the bottom-edge flag and tips colour left from a previous close, adds the view, and
     * registers new receivers, which destroy later unregisters.
     */
    public void start2() {
        atBottomEdge = false;
        addFloatingView();
        if (tipsText != null) {
            tipsText.setBackgroundResource(R.drawable.shape_float_gradient);
        }
        //监听屏幕旋转
        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        configReceiver = new ConfigChangeReceiver();
        context.registerReceiver(configReceiver, filter);

        //监听灭屏
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new ScreenOffReceiver();
        context.registerReceiver(screenOffReceiver, filter2);
    }

    /**
     * 当用户锁屏时，App应该手动暂停播放
     */
    static class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // The play state is read and paused on a new thread so onReceive returns at once.
                new Thread() {
                    @Override
                    public void run() {
                        // 2 = playing
                        if (PlaybackController.getInstance().getPlayState().getState() == 2) {
                            PlaybackController.getInstance().pause();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 屏幕旋转时，修正窗口的位置
     */
    class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Changes are ignored while the window is not attached.
                if (windowManager == null || floatingView == null || floatingView.getParent() == null) {
                    return;
                }
                // The saved position is transposed, x from lastY and y from lastX, then clamped to
                // the screen width and top; saved (16, 160) becomes (160, 16). lastX and lastY are
                // not updated here.
                floatParams.x = lastY;
                floatParams.y = lastX;
                if (floatParams.x <= 0) {
                    floatParams.x = 0;
                }
                if ((floatParams.x + floatParams.width) >= ScreenUtil.getScreenWidth(FloatingVideoWindow.this.context)) {
                    floatParams.x = ScreenUtil.getScreenWidth(FloatingVideoWindow.this.context) - floatParams.width;
                }
                if (floatParams.y <= 0) {
                    floatParams.y = 0;
                }
                windowManager.updateViewLayout(floatingView, floatParams);
            }
        }
    }

}
