/*
 * Static helpers for the legacy android.hardware.Camera API: choosing a preview size, tap focus
 * and metering, exposure, flash and torch checks, and applying parameters. Preview sizes are
 * treated as landscape, so their height is compared with the screen width and touch points are
 * mapped with width and height swapped. Focus and metering run through camera.autoFocus.
 * resetFocus then uses TaskExecutor to post a listener callback and a delayed restore of the
 * previous focus mode. Focus parameter writes go through applyParameters, which logs and swallows
 * failures.
 */
package app.camera;

import executor.TaskExecutor;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.math.MathUtils;

import glutils.MatrixCopyUtilsKt;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"deprecation"})
public class CameraUtils {


    // Maps a point in preview pixels to the camera's -1000..1000 area space; e.g. touchX 540 of
    // 1080 gives centerX 0, and 0 gives -1000. Edges are clamped to that range, then the scale
    // matrix flips Y and, for a mirrored camera, X.
    private static Rect toFocusRect(float touchX, float touchY, int previewWidth, int previewHeight,
                                    int focusAreaSize, boolean isMirror) {
        int centerX = (int) (touchX / previewWidth * 2000 - 1000);
        int centerY = (int) (touchY / previewHeight * 2000 - 1000);

        int halfAreaSize = focusAreaSize / 2;
        int left = MathUtils.clamp(centerX - halfAreaSize, -1000, 1000);
        int top = MathUtils.clamp(left + focusAreaSize, -1000, 1000);
        int right = MathUtils.clamp(centerY - halfAreaSize, -1000, 1000);
        int bottom = MathUtils.clamp(right + focusAreaSize, -1000, 1000);

        RectF rectF = new RectF(right, left, bottom, top);
        Matrix matrix = new Matrix();
        matrix.setScale(isMirror ? -1 : 1, -1);
        matrix.mapRect(rectF);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    // Writes the chosen size into parameters without applying them to the camera and returns
    // {width, height}. Mode 0 targets the screen's height/width ratio, mode 1 targets 4:3, and any
    // other value targets 1:1.
    public static int[] choosePreviewSize(Camera.Parameters parameters, int cameraSizeMode) {
        List<Camera.Size> all = parameters.getSupportedPreviewSizes();
        List<PreviewCandidate> lessThen1080P = new ArrayList<>();

        Application app = AppContext.getInstance().getApplication();

        // Screen width comes from the configuration's dp width in pixels, screen height from the
        // display's real size, which includes system bar areas.
        int screenWidth = DensityUtils.dp2px(app, app.getResources().getConfiguration().screenWidthDp);
        WindowManager wm = ScreenUtil.getWindowManager(app);
        Point mRealSize = new Point();
        Display display = wm.getDefaultDisplay();
        display.getRealSize(mRealSize);
        int screenHeight = mRealSize.y;

        if (DebugConfig.debug) {
            Log.e("CameraUtils", "choosePreviewSize: screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        }
        float targetRatio;
        if (cameraSizeMode == 0) {
            // E.g. a 1080x2400 screen gives 2400/1080, about 2.22.
            targetRatio = (float) screenHeight / screenWidth;
        } else if (cameraSizeMode == 1) {
            targetRatio = 4f / 3f;
        } else {
            targetRatio = 1;
        }
        float minRatioDiff = Float.MAX_VALUE;
        // Sizes with a height below half the screen width, capped at 480, are skipped; e.g. a 1080
        // px wide screen needs a height of at least 480, a 720 px one at least 360.
        int minSize = Math.min(screenWidth / 2, 480);
        for (Camera.Size s : all) {
            if (s.height < minSize || (Build.MODEL.equals("SM-T225") && s.height > screenWidth)) {//三星 SM-T225 跳过高度超过屏幕宽度的尺寸
                continue;
            }
            PreviewCandidate size = new PreviewCandidate(s, screenWidth, targetRatio);
            minRatioDiff = Math.min(minRatioDiff, size.ratioDiff);
            lessThen1080P.add(size);
        }
        if (DebugConfig.debug) {
            Log.e("CameraUtils", "choosePreviewSize1: " + lessThen1080P.toString());
        }
        Camera.Size maxSize = null;

        // Only candidates tied for the smallest ratio difference remain (compared with
        // floatEquals), and the one with height closest to the screen width wins. E.g. width 1080,
        // target 4:3: 1440x1080 and 1280x960 tie at 0, 1920x1080 is dropped, and 1440x1080 wins
        // with size difference 0 against 120.
        if (!lessThen1080P.isEmpty()) {
            final float minDiff = minRatioDiff;
            ListUtil.removeIf(lessThen1080P, new ListUtil.ListPredicate<PreviewCandidate>() {
                @Override
                public boolean test(PreviewCandidate candidate) {
                    return !MatrixCopyUtilsKt.floatEquals(candidate.ratioDiff, minDiff);
                }
            });
            if (DebugConfig.debug) {
                Log.e("CameraUtils", "choosePreviewSize2: " + lessThen1080P.toString());
            }
            Collections.sort(lessThen1080P, new Comparator<PreviewCandidate>() {
                @Override
                public int compare(PreviewCandidate lhs, PreviewCandidate rhs) {
                    // Both differences are non-negative ints, so the subtraction cannot overflow.
                    return lhs.sizeDiff - rhs.sizeDiff;
                }
            });
            if (DebugConfig.debug) {
                Log.e("CameraUtils", "choosePreviewSize3: " + lessThen1080P.toString());
            }
            maxSize = lessThen1080P.get(0).size;
        }

        // If every size was filtered out, the first supported size is used.
        if (maxSize == null) {
            maxSize = all.get(0);
        }

        // A non-square choice with height below the screen width is replaced by the first
        // supported size, in list order, that matches exactly: 4:3 for the 1:1 target, otherwise
        // 16:9 with height within 8 px of the screen width. The equality is exact; 1920x1080
        // rounds to the same float as 16f/9. With no match, the earlier choice stays.
        if (maxSize.height != maxSize.width && maxSize.height < screenWidth) {
            for (Camera.Size s : all) {
                if (targetRatio == 1f) {
                    if ((float) s.width / s.height == 4f / 3) {//满足4:3
                        maxSize = s;
                        break;
                    }
                } else if ((float) s.width / s.height == 16f / 9 && Math.abs(s.height - screenWidth) < 8) {
                    maxSize = s;
                    break;
                }
            }
        }
        parameters.setPreviewSize(maxSize.width, maxSize.height);
        return new int[]{maxSize.width, maxSize.height};
    }

    // Ranks one supported size: sizeDiff is the distance of its height from the screen width,
    // ratioDiff the distance of width/height from the target ratio.
    private static class PreviewCandidate {
        Camera.Size size;
        int sizeDiff;
        float ratioDiff;

        public PreviewCandidate(Camera.Size size, int screenWidth, float ratio) {
            this.size = size;
            sizeDiff = Math.abs(screenWidth - size.height);
            ratioDiff = Math.abs(ratio - ((float) size.width / size.height));
        }

        @Override
        public String toString() {
            return "[width= " + size.width + ", height=" + size.height + "]";
        }
    }

    // The focus mode in effect before the tap is captured so resetFocus can restore it after the
    // focus pass.
    public static void handleFocusMetering(Camera camera, float x, float y, int viewWidth, int viewHeight,
                                           int previewWidth, int previewHeight, int focusAreaSize, boolean isMirror, FocusListener listener, boolean tapFocus) {
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();

            // View coordinates are scaled to preview pixels with the preview's width and height
            // swapped; e.g. a tap at x 540 in a 1080-wide view with preview height 1080 gives 540,
            // an area center of 0.
            Rect focusRect = toFocusRect(previewHeight * (x / viewWidth), previewWidth * (y / viewHeight), previewHeight,
                    previewWidth, focusAreaSize, isMirror);

            String focusMode = params.getFocusMode();

            List<Camera.Area> focusAreas = new ArrayList<>();
            // Weight 1000 is the largest Camera.Area accepts; metering gets its own Rect so the
            // two lists share no object.
            focusAreas.add(new Camera.Area(focusRect, 1000));
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(new Rect(focusRect), 1000));

            Camera.AutoFocusCallback afCallBack;
            boolean isMeteringSupport = params.getMaxNumMeteringAreas() > 0;
            // Focus areas are used only when the camera supports them and the current mode is
            // auto, macro or one of the continuous modes; the mode is then set to auto for the
            // autoFocus call below.
            if (params.getMaxNumFocusAreas() > 0 && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                    || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                    || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                params.setFocusAreas(focusAreas);

                if (isMeteringSupport) {
                    params.setMeteringAreas(meteringAreas);
                    if (DebugConfig.debug)
                        Log.d("CustomCameraUtil", "handleFocusMetering: setMeteringAreas 1 " + focusRect);
                }

                // Any running focus pass is cancelled before the new areas are applied.
                camera.cancelAutoFocus();
                applyParameters(camera, params);
                afCallBack = new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (DebugConfig.debug)
                            Log.d("CustomCameraUtil", "onAutoFocus success:" + success);
                        resetFocus(camera, focusMode, success, listener, tapFocus);
                    }
                };
            } else if (isMeteringSupport) {
                if (!params.getSupportedFocusModes().contains(Camera.Parameters.FLASH_MODE_AUTO))
                    Log.w("CustomCameraUtil", "handleFocusMetering: not support focus");
                // Without focus-area support only metering areas are set, but autoFocus still
                // runs, and resetFocus restores the mode afterwards.
                params.setMeteringAreas(meteringAreas);
                if (DebugConfig.debug)
                    Log.d("CustomCameraUtil", "handleFocusMetering: setMeteringAreas 2 " + focusRect);

                camera.cancelAutoFocus();
                applyParameters(camera, params);
                afCallBack = new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (DebugConfig.debug)
                            Log.d("CustomCameraUtil", "onAutoFocus success:" + success);
                        resetFocus(camera, focusMode, success, listener, tapFocus);
                    }
                };
            } else {
                // With neither area type supported, focus runs without a callback and the listener
                // is told success at once through the executor.
                camera.autoFocus(null);
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCameraFocus(true, tapFocus);
                        }
                    }
                });
                return;
            }

            // Reached only from the first two branches, both of which set afCallBack.
            camera.autoFocus(afCallBack);

        } catch (Exception e) {
            // On any failure the listener gets no callback.
            Log.e("CustomCameraUtil", "handleFocusMetering: ", e);
        }
    }

    // getSupportedFlashModes returns null when the camera has no flash, which counts as no torch.
    public static boolean supportsTorch(Camera.Parameters parameters) {
        final List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return true;
            }
        }
        return false;
    }

    // cancelAll drops every task pending on the executor, including an earlier restore, so rapid
    // taps leave only the latest restore pending. The listener callback is posted after cancelAll,
    // so it is not removed.
    private static void resetFocus(final Camera camera, final String focusMode, final boolean success, final FocusListener listener, final boolean tapFocus) {
        TaskExecutor.getInstance().cancelAll();
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 2000 ms the saved mode returns, and null areas hand focus and metering
                    // back to the camera's own choice.
                    camera.cancelAutoFocus();
                    Camera.Parameters param = camera.getParameters();
                    param.setFocusMode(focusMode);
                    if (DebugConfig.debug)
                        Log.d("CustomCameraUtil", "resetFocus focusMode:" + focusMode);
                    param.setFocusAreas(null);
                    param.setMeteringAreas(null);
                    applyParameters(camera, param);
                } catch (Exception e) {
                    if (DebugConfig.debug)
                        Log.w("CustomCameraUtil", "resetFocus: ", e);
                }
            }
        }, 2000);


        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraFocus(success, tapFocus);
                }
            }
        });
    }

    // Maps exposure 0..1 linearly onto the camera's min..max compensation, truncating toward zero;
    // e.g. with min -12 and max 12, 0.5 gives 0 and 0.3 gives -4. Input is not clamped, so values
    // outside 0..1 fall outside the range; a setParameters failure is caught and logged only when
    // debug is on.
    public static void setExposureCompensation(Camera camera, float exposure) {
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            final float exposureMin = params.getMinExposureCompensation();
            final float exposureMax = params.getMaxExposureCompensation();

            int value = (int) (exposure * (exposureMax - exposureMin) + exposureMin);
            params.setExposureCompensation(value);

            if (DebugConfig.debug)
                Log.d("CustomCameraUtil", "setExposureCompensation: " + value);

            camera.setParameters(params);
        } catch (Exception e) {
            if (DebugConfig.debug)
                Log.w("CustomCameraUtil", "setExposureCompensation: ", e);
        }
    }

    // Sets only a mode listed as supported, and only on the parameters object; the caller must
    // apply them to the camera.
    public static void setFlashMode(Camera.Parameters parameters, String flashMode) {
        if (flashMode == null || parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
    }

    // Failures are swallowed and logged only when debug is on, so callers cannot tell whether the
    // settings took effect.
    public static void applyParameters(Camera camera, Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return;
        }
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            if (DebugConfig.debug)
                Log.w("CustomCameraUtil", "setParameters: ", e);
        }
    }
}
