/*
 * Describes how a camera overlay bar is styled, using a fixed pink tint plus dark, compact, top
 * and bottom overlay flags. From these it derives background drawables and the text, divider and
 * background colors. equals and hashCode cover all five fields, so equal themes also hash alike.
 * The setters change only the layout flags; dark and tint are fixed once the theme is built.
 */
package ui.style;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.camera.activity.camera.bottom.ShadeGradientDrawable;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

public class OverlayTheme {

    /**
     * Both constructors set the tint to the same value, and no setter changes it.
     */
    private int tint;
    private boolean dark;
    private boolean bottomOverlay;
    private boolean topOverlay;
    private boolean compact;

    /**
     * The top, bottom and compact flags start out false.
     */
    public OverlayTheme(boolean dark) {
        this.dark = dark;
        this.tint = 0xffff75a0;
    }


    public OverlayTheme(boolean topOverlay, boolean compact, boolean bottomOverlay, boolean dark) {
        this.topOverlay = topOverlay;
        this.compact = compact;
        this.bottomOverlay = bottomOverlay;
        this.dark = dark;
        this.tint = 0xffff75a0;
    }


    public int getBottomOffset() {
        // Returns 0 when the bar overlays the bottom, and -1 otherwise.
        if (bottomOverlay) {
            return 0;
        }
        return -1;
    }

    public Drawable createBackground(int mode) {
        // Mode 2 gives translucent black unless the theme is both dark and compact; in that case
        // it falls through to the gradient below.
        if (mode == 2) {
            if (!dark || !compact) {
                return new ColorDrawable(0x66000000);
            }
        }
        // A dark compact theme gets a 48dp gradient converted to pixels. A dark theme that is not
        // compact gets opaque white, and a light theme gets translucent black.
        if (dark) {
            if (compact) {
                return new ShadeGradientDrawable(DensityUtils.dp2px(AppContext.getInstance().getApplication(), 48));
            }
            return new ColorDrawable(0xffffffff);
        }
        return new ColorDrawable(0x4d000000);
    }

    public int getBackgroundColor(boolean focus) {
        // Only a dark, focused theme gets translucent black; every other case gets translucent
        // white.
        if (dark && focus) {
            return 0x1A000000;
        }
        return 0x1AFFFFFF;
    }


    public int getTextColor(boolean click) {
        // A dark, unclicked theme gets dark grey text; every other case gets white.
        // getDividerColor follows the same split.
        if (dark && !click) {
            return 0xff3a404e;
        }
        return 0xFFFFFFFF;
    }

    public int getDividerColor(boolean click) {
        if (dark && !click) {
            return 0x8a000000;
        }
        return 0xb3ffffff;
    }

    public int getTint() {
        return tint;
    }

    public boolean isBottomOverlay() {
        return bottomOverlay;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isTopOverlay() {
        return topOverlay;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OverlayTheme config = (OverlayTheme) o;

        // dark is part of the comparison, so themes that differ only in dark are not equal.
        // hashCode is overridden below, so hashed collections follow this equality.
        return tint == config.tint
                && dark == config.dark
                && topOverlay == config.topOverlay
                && bottomOverlay == config.bottomOverlay
                && compact == config.compact;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination over the same fields that equals compares.
        int result = tint;
        result = 31 * result + (dark ? 1 : 0);
        result = 31 * result + (topOverlay ? 1 : 0);
        result = 31 * result + (bottomOverlay ? 1 : 0);
        result = 31 * result + (compact ? 1 : 0);
        return result;
    }

    /**
     * The argument is ignored.
     */
    public void setStatusBarHeight(int statusBarHeight) {
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setBottomOverlay(boolean bottomOverlay) {
        this.bottomOverlay = bottomOverlay;
    }

    public void setTopOverlay(boolean topOverlay) {
        this.topOverlay = topOverlay;
    }
}
