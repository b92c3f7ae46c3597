/*
 * Adds no behaviour to RecyclerView; the three constructors match the superclass so it can be
 * built from code, from XML, or with a style attribute.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** Base recycler list of the camera's panels. */
public class TouchRecyclerView extends RecyclerView {

    public TouchRecyclerView(Context context) {
        super(context);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
