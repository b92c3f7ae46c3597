/*
 * Inflates a fixed image-above-text layout into itself and fills it from layout attributes: the
 * image resource, the image's side margins, the gap below the image and the label text. Attributes
 * are read only when an AttributeSet is given. An index value of -1 means the image or margin is
 * left as the layout defines it.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.camera.beauty.makeup.camera.R;
import resources.ContextDrawables;
import v4.AttrStyleables;

public class MainItemView extends LinearLayout {

    public MainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int marinSize = 0;
        int drawable = 0;
        int padding = 0;
        String text = null;
        LinearLayout.inflate(context, R.layout.layout_main_item, this);

        ImageView imageView = (ImageView) findViewById(R.id.main_item_image);
        TextView textView = (TextView) findViewById(R.id.main_item_text);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.MainItemView);
            // Attribute indices: 2 is the drawable, 1 is marinSize, 3 is the gap below the image
            // and 5 is the text.
            drawable = typedArray.getResourceId(2, -1);
            marinSize = typedArray.getDimensionPixelSize(1, -1);
            // Without this attribute, the gap falls back to the home_btn_top_drawable_padding
            // dimension.
            padding = typedArray.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.home_btn_top_drawable_padding));
            text = typedArray.getString(5);
            typedArray.recycle();
            if (drawable != -1) {
                imageView.setImageDrawable(ContextDrawables.getDrawable(context, drawable));
            }
            // The cast needs the image's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (marinSize != -1) {
                layoutParams.rightMargin = marinSize;
                layoutParams.leftMargin = marinSize;
            }
            // Always applied, unlike the side margins, because it always has a value from the
            // attribute or the dimension fallback.
            layoutParams.bottomMargin = padding;
            imageView.setLayoutParams(layoutParams);
            // A missing text attribute gives null here, and the label is set from that.
            textView.setText(text);
        }

    }
}
