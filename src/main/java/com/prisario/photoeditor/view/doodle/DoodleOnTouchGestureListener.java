/*
 * Converts the detector's view-pixel gestures into DoodleView calls: strokes get picture
 * coordinates, while zoom passes its factor and focus shift on unchanged.
 */
package com.prisario.photoeditor.view.doodle;

/**
 * Draws a DoodleView's strokes from its gestures: a stroke follows one finger in picture
 * coordinates; two fingers zoom and move the picture.
 */
public class DoodleOnTouchGestureListener {
    private final DoodleView doodleView;

    /** Would be told about items a touch selects; mosaic strokes are never selectable, so it has no calls yet. */
    public interface SelectionListener {
    }

    public DoodleOnTouchGestureListener(DoodleView doodleView, SelectionListener selectionListener) {
        this.doodleView = doodleView;
    }

    void onScrollBegin(float x, float y) {
        doodleView.beginStroke(doodleView.toPictureX(x, y), doodleView.toPictureY(x, y));
    }

    void onScroll(float x, float y) {
        doodleView.extendStroke(doodleView.toPictureX(x, y), doodleView.toPictureY(x, y));
    }

    void onScrollEnd(float x, float y) {
        // The lift point is added before the stroke is closed, so the stroke reaches where the
        // finger left.
        onScroll(x, y);
        doodleView.endStroke();
    }

    void onScrollCancel() {
        doodleView.cancelStroke();
    }

    void onScale(float factor, float dx, float dy) {
        doodleView.zoom(factor, dx, dy);
    }
}
