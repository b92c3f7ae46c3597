/*
 * Shows a brightness tip with an icon, a percentage label and a bar while the user adjusts
 * brightness. The chosen level is written into the activity window's screenBrightness and into
 * BrightnessManager. The bar's progress holds the current level: it is seeded from the window or
 * system brightness each time the view is added, and adjustBrightness adds a delta to it, clamps
 * it to 0..1 and applies it. The static helpers read and set brightness on any Activity without
 * needing an overlay instance.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.module.video.play.view.SeekBarNoThumb;
import com.prisario.gallery.util.ProgressDrawables;
import com.lb.library.DebugConfig;

import photo.camera.beauty.makeup.camera.R;

import androidx.core.math.MathUtils;
import videoplay.BrightnessManager;

public class BrightnessOverlay extends BaseOverlay {

    private SeekBarNoThumb brightnessBar;
    private TextView tipText;
    private ImageView tipImage;

    public BrightnessOverlay(VideoPlayActivity activity) {
        super(activity);
    }


    /**
     * Returns brightness on a 0..1 scale. It uses the window's own override if one is set,
     * otherwise the system setting scaled down from 0..255; -1 on the window means no override. It
     * returns 0 when neither source yields a value.
     */
    public static float getScreenBrightness(Activity context) {
        float nowBrightnessValue = -1f;
        Window window = context.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                nowBrightnessValue = lp.screenBrightness;
            }
        }
        if (nowBrightnessValue == -1f) {
            try {
                nowBrightnessValue = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 1) / 255f;
            } catch (Exception e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
            }

        }
        if (nowBrightnessValue == -1f) {
            return 0f;
        } else {
            return nowBrightnessValue;
        }
    }

    public static void setScreenBrightness(Activity context, float brightness) {
        Window mWindow = context.getWindow();
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        if (layoutParams == null) {
            return;
        }
        layoutParams.screenBrightness = brightness;
        mWindow.setAttributes(layoutParams);
        BrightnessManager.getInstance().setBrightness(brightness);
    }


    protected int getBrightnessIcon(float brightness) {
        // Values below 0.5 pick the low icon: 0.3 gives low, while 0.5 and above give high.
        return brightness < 0.5f ? R.drawable.video_ic_player_brightness_low : R.drawable.video_ic_player_brightness_high;
    }

    @Override
    protected void addRootViewToParent() {
        super.addRootViewToParent();
        // This runs on every add, so the bar re-syncs with the real brightness each time the tip
        // reappears. For example, 0.4 with a bar max of 100 gives progress 40.
        brightnessBar.setProgress((int) (getBrightness() * brightnessBar.getMax()));
    }

    @Override
    public void attachToWindow() {
        super.attachToWindow();
    }

    /**
     * Same lookup as getScreenBrightness, but scaled to 0..255 first. A window value of 0.6
     * becomes 153 and returns 0.6. The -1 "no override" marker becomes -255 and falls back to the
     * raw system value, so a system value of 200 returns about 0.78.
     */
    protected float getBrightness() {
        float nowBrightnessValue = -1f;
        Window window = mActivity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                nowBrightnessValue = lp.screenBrightness * 255;
            }
        }
        // -255 means the window follows the system brightness
        if (nowBrightnessValue == -255f) {
            try {
                nowBrightnessValue = Settings.System.getInt(mActivity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 1);
            } catch (Exception e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
            }

        }
        if (nowBrightnessValue == -1f) {
            return 0f;
        } else {
            return nowBrightnessValue / 255f;
        }
    }

    @Override
    protected View createRootView() {
        // Inflated with a null parent. Layout params are attached later by addRootViewToParent,
        // using the WRAP_CONTENT size hooks.
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_video_player_brightness_tip, null);
        tipImage = (ImageView) view.findViewById(R.id.video_play_tip_image);
        tipText = (TextView) view.findViewById(R.id.video_play_tip_text);
        brightnessBar = (SeekBarNoThumb) view.findViewById(R.id.video_play_tip_progress);
        brightnessBar.setProgressDrawable(ProgressDrawables.createProgressDrawable(mActivity));
        return view;
    }

    protected void applyBrightness(float percent, float brightness) {
        Window mWindow = mActivity.getWindow();
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        if (layoutParams == null) {
            return;
        }
        layoutParams.screenBrightness = brightness;
        mWindow.setAttributes(layoutParams);
        BrightnessManager.getInstance().setBrightness(brightness);
    }

    @Override
    public void detachFromWindow() {
        super.detachFromWindow();
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean needBackground() {
        return false;
    }

    public void setBrightnessOrCurrent(Activity activity, float brightness) {
        // Passing -1 asks for the current brightness, which is then applied explicitly. A window
        // that followed the system setting becomes a fixed override at the same level.
        if (brightness == -1) {
            brightness = getScreenBrightness(activity);
        }
        setScreenBrightness(activity, brightness);
    }

    public void adjustBrightness(float percent) {
        // Attaching first guarantees brightnessBar exists and, on a fresh add, already holds the
        // current brightness before the delta is added.
        attachToWindow();
        // percent is a signed delta on the 0..1 scale. With progress 50 of 100 and percent 0.1,
        // brightness becomes 0.6; clamping holds a drag past either end at 0 or 1.
        float brightness = (float) brightnessBar.getProgress() / brightnessBar.getMax() +  percent;
        brightness = MathUtils.clamp(brightness, 0f, 1f);
        brightnessBar.setProgress((int) (brightnessBar.getMax() * brightness));
        // The cast truncates, so 0.004 becomes 0, and a value of 0 shows the "off" string instead
        // of 0%.
        int brightnessValue = (int) (100f * brightness);
        String text = brightnessValue == 0 ? mActivity.getString(R.string.cl_brightness) + ":" + mActivity.getString(R.string.off) : mActivity.getString(R.string.cl_brightness) + ":" + brightnessValue + "%";
        applyBrightness(percent, brightness);
        tipText.setText(text);
        int drawableId = getBrightnessIcon(brightness);
        // A zero resource id hides the icon. The base getBrightnessIcon always returns a real
        // drawable id, so only an overriding subclass can reach the hide branch.
        if (drawableId != 0) {
            tipImage.setImageResource(drawableId);
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
