/*
 * Represents one image cell of a collage: it holds the cell's rectangle, its shape paths and an
 * optional bitmap, and draws that bitmap clipped to the cell's shape. updateDrawMatrix builds the
 * bitmap's screen transform from three matrices in order: a base matrix (one of two centering
 * matrices from updateFitMatrices), then the user matrix for pan, zoom and flip, then a separate
 * rotate matrix. Most gesture and button methods change one of these and then rebuild the draw
 * matrix. That rebuild also stores the mapped bitmap bounds, which later flips, quarter turns and
 * zoom steps use as their pivot.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.resources.ResourceIdsDrawable;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.utils.MatrixUtils;
import com.prisario.photoeditor.utils.NumberUtils;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.DensityUtils;

import shapes.ShapePathFactory;

public class CollageImageCell implements CollageCell {
    private CollageActivity activity;
    private RectF cellRect;
    /**
     * The cell rectangle grown by 1px on every side; the border path is built on it so the stroke
     * sits just outside the content outline.
     */
    private RectF expandedRect;
    private LayoutInfo layoutInfo;
    private CollageView collageView;
    private int viewWidth;
    private int viewHeight;
    /**
     * Cell outline from ShapePathFactory; it clips the bitmap in draw and is the source of
     * clipRegion.
     */
    private Path contentPath;
    private Path borderPath;
    private float borderWidth;
    private int borderColor;
    private Bitmap bitmap;
    /**
     * Rotation gesture degrees gathered while the rotation sits on a multiple of 90; it resets to
     * zero once the rotation leaves that multiple.
     */
    private float rotationSnapOffset;
    private boolean rotationSnapped;
    /**
     * Rectangle covering the whole view; clipRegion is built from the content path inside these
     * bounds.
     */
    private Region boundsRegion;
    private Region clipRegion;
    private Drawable placeholder;
    private Paint fillPaint;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Matrix drawMatrix;
    /**
     * Centers the bitmap in the cell and uses the larger of the two scales, so the bitmap covers
     * the cell and may overflow it.
     */
    private Matrix fitMatrix;
    /**
     * Centers the bitmap in the cell and uses the smaller scale, so the whole bitmap fits inside
     * the cell.
     */
    private Matrix fillMatrix;
    /**
     * Holds a copy of either fitMatrix or fillMatrix, as chosen by useAltMatrix; it is the first
     * step of drawMatrix.
     */
    private Matrix baseMatrix;
    /**
     * Pan, zoom and flip set by the user on top of the base matrix; toggleMatrix and resetMatrices
     * clear it.
     */
    private Matrix userMatrix;
    /**
     * Rotation and zoom-step changes applied after the user matrix; applyRotation moves them into
     * userMatrix.
     */
    private Matrix rotateMatrix;
    /**
     * Bitmap rectangle mapped through drawMatrix on each rebuild; it is the on-screen bounds of
     * the image and the pivot for many edits.
     */
    private RectF contentBounds;
    /**
     * False while baseMatrix copies fitMatrix, true while it copies fillMatrix.
     */
    private boolean useAltMatrix;
    /**
     * Drag distance gathered while the horizontal offset is exactly zero; the image stays held
     * until its absolute value reaches 40.
     */
    private float snapOffsetX;
    private float snapOffsetY;
    private boolean snappedX;
    private boolean snappedY;
    /**
     * Absolute angle last passed to setRotation; the rotate matrix holds the same angle, and each
     * call applies only the difference.
     */
    private float rotation;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;

    public CollageImageCell(CollageActivity activity, CollageView collageView, Template template,
                              LayoutInfo layoutInfo, int viewWidth, int viewHeight) {
        this.contentBounds = new RectF();
        this.rotateMatrix = new Matrix();
        this.borderColor = 0;
        this.activity = activity;
        this.collageView = collageView;
        this.layoutInfo = layoutInfo;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.cellRect = new RectF();
        this.expandedRect = new RectF();
        this.contentPath = new Path();
        this.borderPath = new Path();
        this.boundsRegion = new Region();
        this.clipRegion = new Region();
        this.drawMatrix = new Matrix();
        this.fitMatrix = new Matrix();
        this.fillMatrix = new Matrix();
        this.baseMatrix = new Matrix();
        this.userMatrix = new Matrix();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        // Fill for the empty-cell background drawn behind the placeholder icon.
        this.fillPaint.setColor(-1710619);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
        this.placeholder = VectorDrawableCompat.create(activity.getResources(), ResourceIdsDrawable.cellPlaceholder, null);
    }

    @Override
    public void scale(float scale, float focusX, float focusY) {
        // Clamps the user zoom so it never falls below 0.1: with a current scale of 0.2 and a
        // factor of 0.25 the target would be 0.05, so the factor becomes 0.1 / 0.2 = 0.5 and the
        // result is exactly 0.1.
        float currentScale = MatrixUtils.getScale(this.userMatrix);
        float targetScale = currentScale * scale;
        if(targetScale < 0.1F) {
            scale = 0.1F / currentScale;
        }

        this.userMatrix.postScale(scale, scale, focusX, focusY);
        this.updateDrawMatrix();
    }

    @Override
    public Region getClipRegion() {
        return this.clipRegion;
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public void setBorderColor(int color) {
        this.borderColor = color;
        this.borderPaint.setColor(color);
    }

    @Override
    public void shrinkContent() {
        // Zooms out by 10% around the image's current on-screen center, working in the rotate
        // matrix so the user matrix is left as it is.
        this.rotateMatrix.postScale(0.9F, 0.9F, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.updateDrawMatrix();
    }

    // Pulls the image onto the aligned position when it comes close, then holds it there until the drag exceeds 40px.
    @Override
    public void moveWithSnap(float dx, float dy) {
        // Offsets of the user matrix against the cell, as reported by MatrixUtils, rounded to 3
        // decimals so the exact-zero checks below can match.
        float currentLeft = NumberUtils.round(MatrixUtils.getOffsetX(this.userMatrix, this.cellRect), 3);
        float currentTop = NumberUtils.round(MatrixUtils.getOffsetY(this.userMatrix, this.cellRect), 3);
        // A drag toward the aligned position from within 20px is replaced by the exact remaining
        // distance. For example, an offset of -12 and dx = 5 gives dx = 12, and the image lands on
        // 0.
        if(dx > 0.0F) {
            if(currentLeft < 0.0F && currentLeft > -20.0F) {
                dx = 0.0F - currentLeft;
            }
        } else if(currentLeft > 0.0F && currentLeft < 20.0F) {
            dx = 0.0F - currentLeft;
        }

        if(dy > 0.0F) {
            if(currentTop < 0.0F && currentTop > -20.0F) {
                dy = 0.0F - currentTop;
            }
        } else if(currentTop > 0.0F && currentTop < 20.0F) {
            dy = 0.0F - currentTop;
        }

        // While the image is aligned, drag deltas build up and the move is dropped until their
        // total reaches 40px in either direction; any offset other than zero clears that running
        // total.
        if(currentLeft == 0.0F) {
            this.snappedX = true;
            this.snapOffsetX += dx;
            if(Math.abs(this.snapOffsetX) < 40.0F) {
                dx = 0.0F;
            }
        } else {
            this.snappedX = false;
            this.snapOffsetX = 0.0F;
        }

        if(currentTop == 0.0F) {
            this.snappedY = true;
            this.snapOffsetY += dy;
            if(Math.abs(this.snapOffsetY) < 40.0F) {
                dy = 0.0F;
            }
        } else {
            this.snappedY = false;
            this.snapOffsetY = 0.0F;
        }

        // Posted after the base matrix in drawMatrix order, so dx and dy are in screen pixels.
        this.userMatrix.postTranslate(dx, dy);
        this.updateDrawMatrix();
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void moveDown() {
        // Fixed 10px nudges; moveUp, moveLeft and moveRight work the same way in their own
        // directions.
        this.userMatrix.postTranslate(0.0F, 10.0F);
        this.updateDrawMatrix();
    }

    @Override
    public Bitmap createCroppedBitmap() {
        // Returns null when no bitmap is set.
        if(this.bitmap == null) {
            return null;
        } else {
            int bitmapWidth = this.bitmap.getWidth();
            int bitmapHeight = this.bitmap.getHeight();
            float bmpWidth = (float)bitmapWidth;
            float bmpHeight = (float)bitmapHeight;
            int cellWidth = (int)this.cellRect.width();
            int cellHeight = (int)this.cellRect.height();
            float cellWidthF = (float)cellWidth;
            float cellHeightF = (float)cellHeight;
            Matrix scaleMatrix = new Matrix();
            // Centers the bitmap on a canvas the size of the cell at the origin, then scales it
            // around the canvas center by the larger ratio so it covers the canvas. For example, a
            // 200x100 bitmap in a 100x100 cell gets translate (-50, 0) and scale 1, which keeps
            // the central 100x100 square.
            float translateX = (this.cellRect.width() - bmpWidth) / 2.0F;
            float translateY = (this.cellRect.height() - bmpHeight) / 2.0F;
            float scale;
            if(bmpWidth / bmpHeight > cellWidthF / cellHeightF) {
                scale = cellHeightF / bmpHeight;
            } else {
                scale = cellWidthF / bmpWidth;
            }

            scaleMatrix.setTranslate(translateX, translateY);
            scaleMatrix.postScale(scale, scale, this.cellRect.width() / 2.0F, this.cellRect.height() / 2.0F);
            // The output uses only this centered cover crop; the user, base and rotate matrices
            // are not applied.
            Bitmap resultBitmap = Bitmap.createBitmap((int)this.cellRect.width(), (int)this.cellRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(this.bitmap, scaleMatrix, this.bitmapPaint);
            return resultBitmap;
        }
    }

    @Override
    public void rotateQuarter() {
        // Turns by 90 degrees around the image's on-screen center, inside the rotate matrix.
        this.rotateMatrix.postRotate(90.0F, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.updateDrawMatrix();
    }

    @Override
    public void moveRight() {
        this.userMatrix.postTranslate(10.0F, 0.0F);
        this.updateDrawMatrix();
    }

    @Override
    public PointF getTopCenter() {
        return new PointF(this.cellRect.centerX(), this.cellRect.top);
    }

    @Override
    public PointF getBottomCenter() {
        return new PointF(this.cellRect.centerX(), this.cellRect.bottom);
    }

    @Override
    public void draw(Canvas canvas, boolean showBorder) {
        if(this.bitmap == null) {
            // With no bitmap, the cell draws a filled outline plus the placeholder icon whose
            // bounds updatePaths set.
            canvas.drawPath(this.contentPath, this.fillPaint);
            this.placeholder.draw(canvas);
        } else {
            canvas.save();
            canvas.clipPath(this.contentPath);
            canvas.drawBitmap(this.bitmap, this.drawMatrix, this.bitmapPaint);
            canvas.restore();
            // A border is drawn only when it is asked for, and its color is not zero, and its
            // width is positive.
            if(showBorder && this.borderColor != 0 && this.borderWidth > 0.0F) {
                canvas.save();
                // Clipping the stroke to its own path keeps only the inner half of the stroke, so
                // it never spills into neighbouring cells.
                canvas.clipPath(this.borderPath);
                canvas.drawPath(this.borderPath, this.borderPaint);
                canvas.restore();
            }
        }

    }

    @Override
    public void resetMatrices() {
        // Goes back to the covering base matrix and clears the user matrix; the rotate matrix and
        // rotation angle are kept.
        this.baseMatrix.set(this.fitMatrix);
        this.useAltMatrix = false;
        this.userMatrix.reset();
        this.updateDrawMatrix();
    }

    // Builds the two base matrices that center the bitmap in the cell: one covering the cell, one fitting inside it.
    public void updateFitMatrices() {
        // Does nothing until a bitmap is set; setBitmap calls this again.
        if(this.bitmap != null) {
            int bitmapWidth = this.bitmap.getWidth();
            int bitmapHeight = this.bitmap.getHeight();
            float bmpWidth = (float)bitmapWidth;
            float bmpHeight = (float)bitmapHeight;
            int rectWidth = (int)this.cellRect.width();
            int rectHeight = (int)this.cellRect.height();
            float rectWidthF = (float)rectWidth;
            float rectHeightF = (float)rectHeight;
            // Moves the bitmap so its center is on the cell center; both scales below are taken
            // around that center.
            float translateX = this.cellRect.centerX() - bmpWidth / 2.0F;
            float translateY = this.cellRect.centerY() - bmpHeight / 2.0F;
            float fitScale;
            float fillScale;
            // The bitmap's aspect ratio decides which side limits each scale. For example, a
            // 400x200 bitmap in a 100x100 cell gives 100/200 = 0.5 for the covering scale and
            // 100/400 = 0.25 for the fitting scale.
            if(bmpWidth / bmpHeight > rectWidthF / rectHeightF) {
                fillScale = rectHeightF / bmpHeight;
                fitScale = rectWidthF / bmpWidth;
            } else {
                fitScale = rectHeightF / bmpHeight;
                fillScale = rectWidthF / bmpWidth;
            }

            this.fitMatrix.setTranslate(translateX, translateY);
            this.fitMatrix.postScale(fillScale, fillScale, this.cellRect.centerX(), this.cellRect.centerY());
            this.fillMatrix.setTranslate(translateX, translateY);
            this.fillMatrix.postScale(fitScale, fitScale, this.cellRect.centerX(), this.cellRect.centerY());
            // Keeps the base matrix the user selected when the cell or bitmap changes.
            if(this.useAltMatrix) {
                this.baseMatrix.set(this.fillMatrix);
            } else {
                this.baseMatrix.set(this.fitMatrix);
            }

        }
    }

    public void updateDrawMatrix() {
        if(this.bitmap != null) {
            this.drawMatrix.reset();
            // The order base, then user, then rotate means the user's drags and the rotate-matrix
            // pivots are in screen coordinates.
            this.drawMatrix.set(this.baseMatrix);
            this.drawMatrix.postConcat(this.userMatrix);
            this.drawMatrix.postConcat(this.rotateMatrix);
            // contentBounds is recomputed here, after every change, so the pivots taken from it
            // follow the image.
            this.contentBounds.set(0.0F, 0.0F, (float)this.bitmap.getWidth(), (float)this.bitmap.getHeight());
            this.drawMatrix.mapRect(this.contentBounds);
        }
    }

    @Override
    public Path getContentPath() {
        return this.contentPath;
    }

    @Override
    public void updatePaths() {
        this.contentPath.reset();
        // The shape comes from the layout type, and the corner radius comes from the collage view.
        this.contentPath.addPath(ShapePathFactory.createPath(this.activity, this.layoutInfo.getType(), this.cellRect, this.collageView.getRadius()));
        this.expandedRect.set(this.cellRect);
        this.expandedRect.inset(-1.0F, -1.0F);
        this.borderPath.reset();
        this.borderPath.addPath(ShapePathFactory.createPath(this.activity, this.layoutInfo.getType(), this.expandedRect, this.collageView.getRadius()));
        // boundsRegion must match the view size, or clipRegion would be cut short; onSizeChanged
        // updates the size before it calls refresh.
        this.boundsRegion.set(new Rect(0, 0, this.viewWidth, this.viewHeight));
        this.clipRegion.setPath(this.contentPath, this.boundsRegion);
        // The placeholder becomes a square of 40dp per side, centered in the cell.
        int iconSize = DensityUtils.dp2px(this.activity, 20.0F);
        this.placeholder.setBounds((int)(this.cellRect.centerX() - (float)iconSize),
                (int)(this.cellRect.centerY() - (float)iconSize), (int)(this.cellRect.centerX() + (float)iconSize),
                (int)(this.cellRect.centerY() + (float)iconSize));
    }

    @Override
    public RectF getCellRect() {
        // Returns the live rectangle, so changes made by the caller affect this cell and need a
        // refresh call afterwards.
        return this.cellRect;
    }

    @Override
    public void enlarge() {
        // Zooms in by 10% around the image center, working in the rotate matrix.
        this.rotateMatrix.postScale(1.1F, 1.1F, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.updateDrawMatrix();
    }

    @Override
    public void flipVertical() {
        // Mirrors around the image's current center, so the image stays in the same place on
        // screen.
        this.userMatrix.postScale(1.0F, -1.0F, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.updateDrawMatrix();
    }

    @Override
    public void refresh() {
        // The base matrices must be rebuilt before the draw matrix, which copies baseMatrix.
        this.updatePaths();
        this.updateFitMatrices();
        this.updateDrawMatrix();
    }

    @Override
    public void moveUp() {
        this.userMatrix.postTranslate(0.0F, -10.0F);
        this.updateDrawMatrix();
    }

    @Override
    public boolean canAdjustTop() {
        return this.layoutInfo.isCanTopAdjust();
    }

    @Override
    public PointF getRightCenter() {
        return new PointF(this.cellRect.right, this.cellRect.centerY());
    }

    @Override
    public boolean canAdjustLeft() {
        return this.layoutInfo.isCanLeftAdjust();
    }

    // Near a multiple of 90 degrees the rotation is pulled onto it and held until the gesture exceeds 10 degrees.
    @Override
    public void rotateWithSnap(float degrees, float pivotX, float pivotY) {
        // The angle of the user matrix as reported by MatrixUtils, rounded to 3 decimals so the
        // exact multiple-of-90 check below can match.
        float currentRotation = NumberUtils.round(MatrixUtils.getRotation(this.userMatrix), 3);
        float targetRotation = degrees;
        // Within 5 degrees of 0, ±90 or ±180, the step becomes the distance to that multiple, with
        // the sign of the gesture. For example, at -3 degrees a +1 gesture becomes +3, which lands
        // the image on 0.
        if(degrees > 0.0F) {
            if(currentRotation > -5.0F && currentRotation < 0.0F) {
                targetRotation = Math.abs(currentRotation);
            } else if(currentRotation > 0.0F && currentRotation < 5.0F) {
                targetRotation = Math.abs(currentRotation);
            } else if(currentRotation > 85.0F && currentRotation < 90.0F) {
                targetRotation = Math.abs(currentRotation - 90.0F);
            } else if(currentRotation > 90.0F && currentRotation < 95.0F) {
                targetRotation = Math.abs(currentRotation - 90.0F);
            } else if(currentRotation > 175.0F && currentRotation < 180.0F) {
                targetRotation = Math.abs(currentRotation - 180.0F);
            } else if(currentRotation > -180.0F && currentRotation < -175.0F) {
                targetRotation = Math.abs(180.0F + currentRotation);
            } else if(currentRotation > -90.0F && currentRotation < -85.0F) {
                targetRotation = Math.abs(currentRotation + 90.0F);
            } else if(currentRotation > -95.0F && currentRotation < -90.0F) {
                targetRotation = Math.abs(currentRotation + 90.0F);
            }
        } else if(currentRotation > -5.0F && currentRotation < 0.0F) {
            targetRotation = -Math.abs(currentRotation);
        } else if(currentRotation > 0.0F && currentRotation < 5.0F) {
            targetRotation = -Math.abs(currentRotation);
        } else if(currentRotation > 85.0F && currentRotation < 90.0F) {
            targetRotation = -Math.abs(currentRotation - 90.0F);
        } else if(currentRotation > 90.0F && currentRotation < 95.0F) {
            targetRotation = -Math.abs(currentRotation - 90.0F);
        } else if(currentRotation > 175.0F && currentRotation < 180.0F) {
            targetRotation = -Math.abs(currentRotation - 180.0F);
        } else if(currentRotation > -180.0F && currentRotation < -175.0F) {
            targetRotation = -Math.abs(180.0F + currentRotation);
        } else if(currentRotation > -90.0F && currentRotation < -85.0F) {
            targetRotation = -Math.abs(currentRotation + 90.0F);
        } else if(currentRotation > -95.0F && currentRotation < -90.0F) {
            targetRotation = -Math.abs(currentRotation + 90.0F);
        }

        // On an exact multiple of 90, gesture degrees build up and the turn is dropped until their
        // total reaches 10 degrees.
        if(currentRotation % 90.0F == 0.0F) {
            this.rotationSnapped = true;
            this.rotationSnapOffset += targetRotation;
            if(Math.abs(this.rotationSnapOffset) < 10.0F) {
                targetRotation = 0.0F;
            }
        } else {
            this.rotationSnapped = false;
            this.rotationSnapOffset = 0.0F;
        }

        // Pivots come from the gesture, not from contentBounds, and the turn goes into the user
        // matrix rather than the rotate matrix.
        this.userMatrix.postRotate(targetRotation, pivotX, pivotY);
        this.updateDrawMatrix();
    }

    @Override
    public boolean isSnappedY() {
        return this.snappedY;
    }

    @Override
    public PointF getLeftCenter() {
        return new PointF(this.cellRect.left, this.cellRect.centerY());
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        this.borderPaint.setStrokeWidth(width);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // refresh rebuilds the clip region and the paths against the new view bounds.
        this.refresh();
    }

    @Override
    public boolean isSnappedX() {
        return this.snappedX;
    }

    @Override
    public boolean canAdjustBottom() {
        return this.layoutInfo.isCanBottomAdjust();
    }

    @Override
    public void flipHorizontal() {
        // Mirrors left-to-right around the image's current center.
        this.userMatrix.postScale(-1.0F, 1.0F, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.updateDrawMatrix();
    }

    @Override
    public boolean isRotationSnapped() {
        return this.rotationSnapped;
    }

    @Override
    public boolean canAdjustRight() {
        return this.layoutInfo.isCanRightAdjust();
    }

    // Switches between the two base matrices and drops the user's transformation.
    @Override
    public void toggleMatrix() {
        // Switches to the other base matrix and clears the user matrix so the new base is shown
        // unchanged; the rotate matrix is kept.
        boolean isFitMatrix = !this.useAltMatrix;
        if(isFitMatrix) {
            this.baseMatrix.set(this.fillMatrix);
            this.useAltMatrix = true;
        } else {
            this.baseMatrix.set(this.fitMatrix);
            this.useAltMatrix = false;
        }

        this.userMatrix.reset();
        this.updateDrawMatrix();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Rebuilds the base matrices for the new bitmap's size before the draw matrix is composed.
        this.updateFitMatrices();
        this.updateDrawMatrix();
    }

    @Override
    public void setRotation(float newRotation) {
        // Applies only the change from the stored angle. For example, going from 30 to 45 adds a
        // 15-degree turn around the image center.
        float delta = newRotation - this.rotation;
        this.rotateMatrix.postRotate(delta, this.contentBounds.centerX(), this.contentBounds.centerY());
        this.rotation = newRotation;
        this.updateDrawMatrix();
    }

    @Override
    public void moveLeft() {
        this.userMatrix.postTranslate(-10.0F, 0.0F);
        this.updateDrawMatrix();
    }

    @Override
    public void resetRotation() {
        this.rotateMatrix.reset();
        this.rotation = 0.0F;
        this.updateDrawMatrix();
    }

    @Override
    public void applyRotation() {
        // Moves the pending rotation into the user matrix and resets the angle to 0, so later
        // setRotation calls start from the new orientation; drawMatrix is not rebuilt here because
        // the composed result stays the same.
        this.userMatrix.postConcat(this.rotateMatrix);
        this.rotateMatrix.reset();
        this.rotation = 0.0F;
    }
}
