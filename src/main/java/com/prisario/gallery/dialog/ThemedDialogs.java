/*
 * Builds CommenMaterialDialog parameters that follow the theme currently held by ThemeManager.
 * Text and background colours come from the theme, the accent colour is applied to all three
 * buttons, and each button gets its background from the same selector drawable resource.
 */
package com.prisario.gallery.dialog;

import androidx.appcompat.content.res.AppCompatResources;
import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

import photo.camera.beauty.makeup.camera.R;

import skin.Theme;
import skin.ThemeManager;

public class ThemedDialogs {

    /**
     * A new DialogParams is created for the given activity on every call, and its text size comes
     * from the font_size_small dimension. The dialog is cancelable, and the theme's accent colour
     * is read twice: once for the three button text colours and once for accentColor.
     */
    public static CommenMaterialDialog.DialogParams createThemedDialogBuilder(Activity activity) {
        Theme theme = ThemeManager.getInstance().getTheme();
        CommenMaterialDialog.DialogParams builder = CommenMaterialDialog.DialogParams.create(activity);
        builder.backgroundColor = theme.getDialogBackgroundColor();
        builder.textColor = theme.getTextColor();
        builder.textSize = activity.getResources().getDimension(R.dimen.font_size_small);
        builder.cancelable = true;
        int buttonColor = theme.getAccentColor();
        builder.negativeButtonTextColor = buttonColor;
        builder.positiveButtonTextColor = buttonColor;
        builder.neutralButtonTextColor = buttonColor;
        builder.accentColor = theme.getAccentColor();
        builder.positiveButtonBackground = AppCompatResources.getDrawable(activity, R.drawable.square_click_bg_selector);
        builder.negativeButtonBackground = AppCompatResources.getDrawable(activity, R.drawable.square_click_bg_selector);
        builder.neutralButtonBackground = AppCompatResources.getDrawable(activity, R.drawable.square_click_bg_selector);
        return builder;
    }
}
