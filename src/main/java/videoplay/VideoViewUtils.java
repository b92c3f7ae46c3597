/*
 * Static helpers that the video player calls on its activity window. They set or clear system-UI
 * visibility bits on the decor view, colour the navigation bar, and size the texture view and its
 * cover. The size comes from the current PlaybackController item and the decor view's size, with a
 * zoom applied on top. Visibility changes read the current flags first, so unrelated bits are
 * kept.
 */
package videoplay;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.gallery.entity.ImageEntity;

import playback.PlaybackController;

/** Window and sizing helpers of the video player: system bars, full screen, the video's size for a scale type, native ad. */
public class VideoViewUtils {
    /**
     * These are layout flags only: content extends under the bars, and the bars stay visible.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * These flags actually hide the bars. With IMMERSIVE_STICKY a swipe shows them briefly and
     * they hide again by themselves.
     */
    private static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setNavigationBarColor(color);
    }

    /** Lets the content draw under the system bars (true) or not. */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? flags | IMMERSIVE : flags & ~IMMERSIVE);
    }

    public static void hideSystemUi(Activity activity) {
        setFullScreen(activity, true);
    }

    /** Hides (true) or shows the status and navigation bars. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        // IMMERSIVE is added even when the bars are being shown, so the content does not shift as
        // they come back.
        int flags = decor.getSystemUiVisibility() | IMMERSIVE;
        decor.setSystemUiVisibility(fullScreen ? flags | HIDDEN : flags & ~HIDDEN);
    }

    public static void loadNativeAds(Activity activity, NativeAdsContainer container) {
        // The ad container is shown only while the activity is not finishing.
        if (container != null && !activity.isFinishing()) container.show();
    }

    /** Sizes the video view and its cover for the scale type in the window, then zooms them. */
    public static void applyScale(Activity activity, TextureView view, View cover, int scaleType, float zoom) {
        float[] size = getVideoSize(activity, scaleType);
        // A {0,0} size, meaning no current item or a decor view that has not been laid out, leaves
        // the views unchanged.
        if (size[0] == 0 || size[1] == 0) return;
        for (View v : new View[]{view, cover}) {
            if (v == null) continue;
            // New centred FrameLayout params replace any the views had, so both views must sit in
            // a FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) size[0], (int) size[1], android.view.Gravity.CENTER);
            v.setLayoutParams(lp);
            // The zoom scales about the view's pivot, its centre by default, on top of the
            // computed size.
            v.setScaleX(zoom);
            v.setScaleY(zoom);
        }
    }

    /** The shown size of the current video for scale type 0 fit, 1 crop, 2 fill, 3 original; {0,0} when unknown. */
    public static float[] getVideoSize(Activity activity, int scaleType) {
        ImageEntity item = PlaybackController.getInstance().getCurrentItem();
        View root = activity.getWindow().getDecorView();
        // The decor view's size is 0 before its first layout, which yields {0,0}.
        float w = root.getWidth(), h = root.getHeight();
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0 || w <= 0 || h <= 0) return new float[]{0, 0};
        float vw = item.getWidth(), vh = item.getHeight();
        switch (scaleType) {
            case 1: {
                // Crop uses the larger scale, filling the window and spilling over. A 1920x1080
                // video in a 1080x2340 window scales by 2.1667 to about 4160x2340.
                float s = Math.max(w / vw, h / vh);
                return new float[]{vw * s, vh * s};
            }
            case 2:
                // Fill stretches the video to the window and ignores its aspect ratio.
                return new float[]{w, h};
            case 3:
                // Original uses the video's own pixel size, which may be larger than the window.
                return new float[]{vw, vh};
            default: {
                // Fit, and any other value, uses the smaller scale. The same video scales by
                // 0.5625 to 1080x607.5.
                float s = Math.min(w / vw, h / vh);
                return new float[]{vw * s, vh * s};
            }
        }
    }
}
