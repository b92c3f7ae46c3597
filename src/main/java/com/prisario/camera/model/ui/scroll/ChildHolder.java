/*
 * Holds one child view together with its left and right edges in the scrolling layout's content
 * coordinates, which AutoCenterLayout.update() sets and its scroll math reads.
 */
package com.prisario.camera.model.ui.scroll;

import android.view.View;

public class ChildHolder {
    private View view;

    private int left;
    private int right;

    public ChildHolder(View view) {
        this.view = view;
    }

    /**
     * Integer midpoint, for example left 100 and right 201 give 150.
     */
    public int getCenter() {
        return (left + right) / 2;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public View getView() {
        return view;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
