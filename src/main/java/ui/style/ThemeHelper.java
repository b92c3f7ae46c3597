/*
 * Builds OverlayTheme values from a mode and the screen's aspect ratio, and walks a view tree
 * passing each tagged view to a ThemeableOverlay. For any given mode, createConfig and
 * createConfigForMode choose the same top, compact and bottom flags. createConfigForMode always
 * sets dark to true and gives video the all-false layout whatever the mode.
 */
package ui.style;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.camera.activity.base.App;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import app.camera.common.NavigationUtil;

public class ThemeHelper {

    /**
     * The walk is depth-first. A view tagged "ignore" is skipped together with its whole subtree.
     * Untagged views are not passed to the explainer, but their children still are; with a null
     * explainer the walk visits the tree and does nothing.
     */
    public static void applyTagExplainer(View view, OverlayTheme theme, ThemeableOverlay explainer) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if ("ignore".equals(tag)) {
            return;
        }
        if (tag != null && explainer != null) {
            explainer.explainTag(theme, tag, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, l = vg.getChildCount(); i < l; i++) {
                View v = vg.getChildAt(i);
                applyTagExplainer(v, theme, explainer);
            }
        }
    }

    public static OverlayTheme createConfig(int mode, boolean dark) {
        if (mode == 0) {
            return new OverlayTheme(true, true, true, dark);
        } else if (mode == 1) {
            int screenHeight = App.screenHeight;
            int screenWidth = App.screenWidth;
            // r is height over width. For example, 2340 by 1080 gives 2.17, which is above 1.8, so
            // no overlay flags are set.
            float r = screenHeight / (float) screenWidth;
            OverlayTheme config = new OverlayTheme(dark);
            if (r > 1.8f) {
                config.setTopOverlay(false);
                config.setCompact(false);
                config.setBottomOverlay(false);
            } else {
                Application context = AppContext.getInstance().getApplication();
                // 4:3 预览之外剩余的高度
                float barSize = screenHeight - (screenWidth * 4 / 3f) - (DensityUtils.dp2px(context, 137) + NavigationUtil.getNavigationBarHeight(context));
                // A shortfall of up to 8dp still counts as enough room, giving a top overlay only.
                if (barSize >= -DensityUtils.dp2px(context, 8)) {
                    config.setTopOverlay(true);
                    config.setCompact(false);
                    config.setBottomOverlay(false);
                } else {
                    // A ratio of at most 4/3, such as 1440 by 1080, turns on all three flags;
                    // taller screens get compact only.
                    if (r <= 4 / 3f) {
                        config.setTopOverlay(true);
                        config.setCompact(true);
                        config.setBottomOverlay(true);
                    } else {
                        config.setTopOverlay(false);
                        config.setCompact(true);
                        config.setBottomOverlay(false);
                    }
                }
            }
            return config;
        } else {
            return new OverlayTheme(false, false, false, dark);
        }
    }

    public static OverlayTheme createConfigForMode(boolean isVideo, int mode) {
        // For video the mode is ignored.
        if (isVideo) {
            return new OverlayTheme(false, false, false, true);
        } else {
            if (mode == 0) {
                return new OverlayTheme(true, true, true, true);
            } else if (mode == 1) {
                int screenHeight = App.screenHeight;
                int screenWidth = App.screenWidth;
                float r = screenHeight / (float) screenWidth;
                if (r > 1.8f) {
                    return new OverlayTheme(false, false, false, true);
                } else {
                    Application context = AppContext.getInstance().getApplication();
                    // Same leftover-height test as in createConfig.
                    float barSize = screenHeight - (screenWidth * 4 / 3f) - (DensityUtils.dp2px(context, 137) + NavigationUtil.getNavigationBarHeight(context));
                    if (barSize >= -DensityUtils.dp2px(context, 8)) {
                        return new OverlayTheme(true, false, false, true);
                    } else {
                        if (r <= 4 / 3f) {
                            return new OverlayTheme(true, true, true, true);
                        } else {
                            return new OverlayTheme(false, true, false, true);
                        }
                    }
                }
            } else {
                return new OverlayTheme(false, false, false, true);
            }
        }
    }
}
