package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.RectF;

/** One cell of a collage layout: its shape, the photo it shows and the moves, zooms, turns and flips on that photo. */
public interface CollageCell {
    void scale(float scale, float focusX, float focusY);

    Region getClipRegion();

    float getRotation();

    void setBorderColor(int color);

    void shrinkContent();

    void moveWithSnap(float dx, float dy);

    int getIndex();

    void moveDown();

    Bitmap createCroppedBitmap();

    void rotateQuarter();

    void moveRight();

    PointF getTopCenter();

    PointF getBottomCenter();

    void draw(Canvas canvas, boolean showBorder);

    void resetMatrices();

    Path getContentPath();

    void updatePaths();

    RectF getCellRect();

    void enlarge();

    void flipVertical();

    void refresh();

    void moveUp();

    boolean canAdjustTop();

    PointF getRightCenter();

    boolean canAdjustLeft();

    void rotateWithSnap(float degrees, float pivotX, float pivotY);

    boolean isSnappedY();

    PointF getLeftCenter();

    void setIndex(int index);

    void setBorderWidth(float width);

    void onSizeChanged(int width, int height);

    boolean isSnappedX();

    boolean canAdjustBottom();

    void flipHorizontal();

    boolean isRotationSnapped();

    boolean canAdjustRight();

    void toggleMatrix();

    void setBitmap(Bitmap bitmap);

    void setRotation(float rotation);

    void moveLeft();

    void resetRotation();

    void applyRotation();
}
