/*
 * Static helpers shared by the gallery screens, holding no state beyond the last accepted click
 * time. The drawables take their colors from the current GalleryTheme through ThemeManager, so the
 * theme must already be a GalleryTheme when they are built.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.entity.GroupEntity;
import com.lb.library.KeyboardUtils;

import photo.camera.beauty.makeup.camera.R;

import skin.ThemeManager;
import theme.GalleryTheme;

/** Small view helpers of the gallery screens: click debouncing, visibility, empty views, themed drawables, the soft keyboard. */
public final class ProgressDrawables {

    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    private ProgressDrawables() {
    }

    /** True when called again within half a second of the last accepted click; the click is then to be ignored. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks do not move lastClickTime, so the window counts from the last accepted
        // click. Example: accepted at 1000 ms, a tap at 1300 is ignored (300 < 500), and a tap at
        // 1600 is accepted (600 ≥ 500).
        if (now - lastClickTime < FAST_CLICK_MS) return true;
        lastClickTime = now;
        return false;
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** Names the album in the empty view's text, e.g. "No items in Trash". */
    public static void setupEmptyView(View emptyView, GroupEntity group) {
        TextView text = emptyView.findViewById(R.id.empty_view_text);
        if (text != null) text.setText(emptyView.getContext().getString(R.string.empty_album_tip, group.getBucketName()));
    }

    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the window's decor view is used so the keyboard can still be
        // dismissed.
        KeyboardUtils.hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView(), activity);
    }

    /** Placeholder for thumbnails that are still loading, in the theme's placeholder color. */
    public static Drawable create(Context context) {
        return new ColorDrawable(((GalleryTheme) ThemeManager.getInstance().getTheme()).placeholderColor());
    }

    /** Progress bar drawable: a light track with the progress in the theme's accent color. */
    public static Drawable createProgressDrawable(Context context) {
        int accent = ((GalleryTheme) ThemeManager.getInstance().getTheme()).getAccentColor();
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(0x33FFFFFF),
                new ClipDrawable(new ColorDrawable(accent), Gravity.START, ClipDrawable.HORIZONTAL)});
        // A ProgressBar finds its layers by these two ids. The ClipDrawable shows as much of the
        // accent color, from the start edge, as the progress level allows.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }
}
