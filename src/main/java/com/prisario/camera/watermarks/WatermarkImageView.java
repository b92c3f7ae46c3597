/*
 * A code-only image view: its single constructor takes a context without attributes, so it is
 * built in code rather than inflated from XML.
 */
package com.prisario.camera.watermarks;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** An image element of a watermark layout, built by WatermarkRenderer from the mark's layout.xml. */
public class WatermarkImageView extends AppCompatImageView {

    public WatermarkImageView(Context context) {
        super(context);
    }
}
