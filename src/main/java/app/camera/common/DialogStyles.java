/*
 * Builds the app's themed parameter objects for the library's material dialogs. Both builders
 * share the dialog background, theme-colored buttons, translucent black text and transparent
 * button selectors; the list variant also adds a check icon on each item's right side.
 * ThemedListAdapter reads a ListParams, such as one from buildListDialog, to style each row.
 */
package app.camera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.lb.library.ColorUtil2;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.camera.beauty.makeup.camera.R;

public  class DialogStyles {

    public static CommenMaterialListDialog.ListParams buildListDialog(Context context) {
        CommenMaterialListDialog.ListParams params = CommenMaterialListDialog.ListParams.create(context, null);
        params.background = context.getResources().getDrawable(R.drawable.dialog_background);
        params.useBackground = true;
        // The chained assignment gives the primary color and both button text colors the same
        // theme color, which the adapter later uses as its second tint state.
        params.negativeButtonTextColor = params.primaryColor = params.positiveButtonTextColor = context.getResources().getColor(R.color.color_theme);
        // 0xdb000000 is black at alpha 0xdb, about 86 percent opaque; the message color in build
        // uses 0x8a, about 54 percent.
        params.titleColor = 0xdb000000;
        params.textColor = 0xdb000000;
        // Each selector pairs a transparent base color with 0x33000000, which is black at 20
        // percent alpha, as its state color.
        params.positiveButtonBackground = DrawableUtil.createSelector(Color.TRANSPARENT, 0x33000000);
        params.negativeButtonBackground = DrawableUtil.createSelector(Color.TRANSPARENT, 0x33000000);
        params.itemIconResource = R.drawable.vector_setting_dialog_check_image;
        // Position 1 puts the icon on the right, because the adapter takes the left icon only for
        // 0.
        params.itemIconPosition = 1;
        return params;
    }

    public static CommenMaterialDialog.DialogParams build(Context context) {
        CommenMaterialDialog.DialogParams builder = CommenMaterialDialog.DialogParams.create(context);
        builder.background = context.getResources().getDrawable(R.drawable.dialog_background);
        builder.useBackground = true;
        builder.positiveButtonTextColor = builder.negativeButtonTextColor = context.getResources().getColor(R.color.color_theme);
        builder.titleColor = 0xdb000000;
        builder.messageColor = 0x8a000000;
        builder.positiveButtonBackground = DrawableUtil.createSelector(Color.TRANSPARENT, 0x33000000);
        builder.negativeButtonBackground = DrawableUtil.createSelector(Color.TRANSPARENT, 0x33000000);
        return builder;
    }

    /**
     * Tints the check icon and item text from grey or textColor to primaryColor according to
     * view state.
     */
    public static class ThemedListAdapter extends CommenMaterialListDialog.MaterialListAdapter {

        public ThemedListAdapter(Context context, CommenMaterialListDialog.ListParams params) {
            super(context, params);
        }

        @Override
        protected void styleItem(CommenMaterialListDialog.ListItemHolder holder, int position) {
            // A zero resource means the list has no item icon, so the icon views are left
            // untouched.
            if (params.itemIconResource != 0) {
                // Any position value other than 0 selects the right icon view.
                ImageView imageView = params.itemIconPosition == 0 ? holder.getLeftIcon() : holder.getRightIcon();
                imageView.setImageResource(params.itemIconResource);
                ImageViewCompat.setImageTintList(imageView, ColorUtil2.createColorStateList(0xffd9d9d9, params.primaryColor));
                imageView.setVisibility(View.VISIBLE);
            }
            holder.getTextView().setTextColor(ColorUtil2.createColorStateList(params.textColor, params.primaryColor));
            // The size is applied in raw pixels, so params.itemTextSize must already be a pixel
            // value.
            holder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
            ViewUtil.setBackground(holder.getRootView(), DrawableUtil.createSelector(Color.TRANSPARENT, position));
        }
    }
}
