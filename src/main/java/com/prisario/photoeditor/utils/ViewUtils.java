/*
 * Static, stateless helpers that restyle or fill small pieces of the UI. Several of them assume a
 * fixed child order, with an ImageView at index 0 and a TextView at index 1, and throw
 * ClassCastException if a layout differs.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.view.BottomMenu;
import com.lb.library.ScreenUtil;

public class ViewUtils {
    public static void setLayoutEnabled(LinearLayout layout, boolean enabled) {
        layout.setEnabled(enabled);
        // Dims the layout to 40% opacity when disabled. setEnabled on a ViewGroup does not disable
        // its children.
        layout.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public static void setItemSelected(Context context, LinearLayout layout, boolean selected) {
        int color = selected ? ContextCompat.getColor(context, ColorRes.selectedColor) : Color.WHITE;
        ImageView icon = (ImageView) layout.getChildAt(0);
        TextView text = (TextView) layout.getChildAt(1);
        // With a multiply of 0, every RGB channel becomes the add color's channel while alpha is
        // kept. The icon turns into a flat silhouette in that color, for example white when not
        // selected.
        icon.setColorFilter(new LightingColorFilter(0x00000000, color));
        text.setTextColor(color);
    }

    public static void setMenuSelected(Context context, BottomMenu viewGroup, boolean selected) {
        ImageView icon = (ImageView) viewGroup.getChildAt(0);
        TextView text = (TextView) viewGroup.getChildAt(1);
        int selectColor = ContextCompat.getColor(context, ColorRes.selectedColor);
        int unselectColor = ContextCompat.getColor(context, ColorRes.unselected_color);
        if (selected) {
            // SRC_IN keeps the icon's alpha and replaces its color with the tint.
            icon.setColorFilter(selectColor, PorterDuff.Mode.SRC_IN);
            text.setTextColor(selectColor);
        } else {
            icon.setColorFilter(unselectColor, PorterDuff.Mode.SRC_IN);
            text.setTextColor(unselectColor);
        }
    }

    public static void centerIfNarrow(Context context, LinearLayout layout) {
        if (layout == null) return;
        // Posted so the check runs after layout, when getWidth returns the measured width rather
        // than 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                if (layout.getWidth() < ScreenUtil.getScreenWidth(context)) {
                    // The layout must sit in a FrameLayout; params of any other parent type make
                    // this cast throw.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    layout.setLayoutParams(params);
                }
            }
        });
    }

    public static void removeTabTooltips(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Disable long click which triggers tooltip display
                tab.view.setLongClickable(false);
                // Clear tooltip text to suppress tooltip popups
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setTooltipText exists only from API 26, hence the version guard.
                    tab.view.setTooltipText(null);
                }
            }
        }
    }

    public static void bindItem(LinearLayout layout, int icon, int name) {
        bindItemWithListener(layout, icon, name, null);
    }

    public static void bindItemWithListener(LinearLayout layout, int icon, int name, View.OnClickListener listener) {
        AppCompatImageView imageView = layout.findViewById(ResourceIds.item_icon);
        imageView.setImageResource(icon);
        TextView textView = layout.findViewById(ResourceIds.item_text);
        // Here name is a string resource id, which setText(int) resolves to text.
        textView.setText(name);
        // A null listener leaves any click listener already set on the layout in place.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
    }
}
