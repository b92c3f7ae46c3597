/*
 * Adds no behaviour of its own. The single constructor passes the context and layout attributes to
 * AppCompatImageView, so the view can be inflated from XML.
 */
package com.prisario.camera.model.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Base image view of the camera's buttons. */
public class RotateImageView extends AppCompatImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
