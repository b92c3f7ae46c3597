/*
 * Shows a photo collage and lets the user edit it by touch. The photo list is the source of truth:
 * setPhotos, addPhoto, removeAt and replacePhoto change it. The cells are then rebuilt as one
 * CollageCell per photo at the same index, while bitmaps decode on a background executor and are
 * handed back on the main thread. rebuild takes the first template whose photo count matches and
 * builds a grid of fractional rectangles. relayout turns these into pixel rects, with padding,
 * spacing and border measured in units of a 400th of the view's shorter side. Touch events pass
 * through the scale detector and onTouchEvent into a drag, a pinch or onTap, which selects a cell
 * or swaps two photos.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import executor.BackgroundExecutor;

/**
 * The collage: one cell per photo laid out by the current template (a grid for its photo count), with outer padding,
 * spacing, corner radius and a border; a tap selects a cell, a drag moves and a pinch zooms its photo, and in swap
 * mode the next tap swaps two photos.
 */
public class CollageView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Decoded bitmaps are posted back through this handler so the list and map updates run on the
     * main thread rather than on the executor thread.
     */
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Longest side a decoded bitmap may keep; decode halves the resolution until it fits.
     */
    private static final int MAX_SIDE = 1280;
    private final List<CollagePhoto> photos = new ArrayList<>();
    /**
     * Decoded bitmaps keyed by photo; a photo that sits in several cells shares one entry, dropped
     * only when its last occurrence leaves the list.
     */
    private final Map<CollagePhoto, Bitmap> bitmaps = new HashMap<>();
    // drawn by the save task off the main thread while a relayout may rebuild it
    private final List<CollageCell> cells = new CopyOnWriteArrayList<>();
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Template template;
    /**
     * Index into both photos and cells of the selected cell, or -1 when none is selected.
     */
    private int currentIndex = -1;
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    /**
     * Border, spacing, padding and radius are in units of unit(), a 400th of the shorter view
     * side; with borderRatio 10 on a 1080x1350 view the border is 10 × 2.7 = 27 px.
     */
    private int borderRatio = 10;
    /**
     * Initial spacing, padding and radius come from the saved settings when the view is created.
     */
    private int space = SettingsManager.getInstance().getCollageSpace();
    private int padding = SettingsManager.getInstance().getCollagePadding();
    private int radius = SettingsManager.getInstance().getCollageRadius();
    private boolean adjusting;
    private boolean adjustEnabled = true;
    private boolean swapEnabled = true;
    private boolean moveEnabled = true;
    /**
     * Set by setSwapAction and cleared after a swap or when swapping is disabled.
     */
    private boolean swapAction;
    /**
     * Number of decodes started but not yet delivered; isLoadingPhoto reports true while it is
     * above zero.
     */
    private int loadingCount;
    /**
     * Touch position at the last applied move, and whether the gesture has passed the drag
     * threshold or became a pinch, so lifting the finger is not taken as a tap.
     */
    private float lastX, lastY;
    private boolean moved;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xFFFF4081);
        selectPaint.setStrokeWidth(4f);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /** Starts the collage with its photos; bitmaps load in the background. */
    public void setPhotos(List<CollagePhoto> list) {
        // Replaces the whole list; photos already in the bitmap map are not decoded again, others
        // start decoding before rebuild lays out the cells.
        photos.clear();
        photos.addAll(list);
        for (CollagePhoto photo : list) {
            loadBitmap(photo);
        }
        rebuild();
    }

    public List<CollagePhoto> getCollagePhotos() {
        return photos;
    }

    public Template getTemplate() {
        return template;
    }

    public boolean isLoadingPhoto() {
        return loadingCount > 0;
    }

    public void addPhoto(CollagePhoto photo) {
        photos.add(photo);
        loadBitmap(photo);
        // Selection is cleared because the rebuild below creates new cells and a new grid for the
        // larger count.
        currentIndex = -1;
        rebuild();
    }

    public void deletePhoto(CollagePhoto photo) {
        int index = photos.indexOf(photo);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public void deleteCurrentPhoto() {
        if (currentIndex >= 0 && currentIndex < photos.size()) {
            removeAt(currentIndex);
        }
    }

    private void removeAt(int index) {
        CollagePhoto removed = photos.remove(index);
        // The same photo may sit in more than one cell, so its bitmap is kept while another index
        // still holds it.
        if (!photos.contains(removed)) {
            bitmaps.remove(removed);
        }
        currentIndex = -1;
        rebuild();
    }

    /** Puts the photo in the selected cell. */
    public void replacePhoto(CollagePhoto photo) {
        if (currentIndex < 0 || currentIndex >= photos.size()) {
            return;
        }
        // Unlike add and delete this keeps the layout: only the selected cell's bitmap and
        // matrices change.
        CollagePhoto old = photos.set(currentIndex, photo);
        if (!photos.contains(old)) {
            bitmaps.remove(old);
        }
        loadBitmap(photo);
        // If the new photo is not cached yet this sets a null bitmap; the load callback fills the
        // cell in when decoding finishes.
        cells.get(currentIndex).setBitmap(bitmaps.get(photo));
        cells.get(currentIndex).resetMatrices();
        invalidate();
    }

    public CollageCell getCurrentLayout() {
        return currentIndex >= 0 && currentIndex < cells.size() ? cells.get(currentIndex) : null;
    }

    public CollagePhoto getCurrentPhoto() {
        return currentIndex >= 0 && currentIndex < photos.size() ? photos.get(currentIndex) : null;
    }

    /** In add mode no cell is selected, so a picked photo is added instead of replacing one. */
    public void setAddCurrentLayout() {
        currentIndex = -1;
        invalidate();
    }

    /** The next tap on another cell swaps its photo with the selected one. */
    public void setSwapAction() {
        // Arms swapping only when a cell is selected; without a selection the flag stays false.
        swapAction = getCurrentLayout() != null;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
        // Disabling also disarms a pending swap so a later re-enable does not swap on the next
        // tap.
        if (!swapEnabled) {
            swapAction = false;
        }
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    /** Off while a single-cell menu is up: taps no longer change the selection. */
    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
    }

    /** While a slider is dragged the selection frame is hidden. */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        invalidate();
    }

    /** Keeps the rotation set with the slider as part of the photo's transform. */
    public void saveSingleOperation() {
        // Acts on the selected cell only; does nothing without a selection.
        CollageCell cell = getCurrentLayout();
        if (cell != null) {
            cell.applyRotation();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setBorderColor(int color, boolean fromPicker) {
        borderColor = color;
        pickerBorderColor = fromPicker;
        // Existing cells are updated directly; rebuild applies borderColor to the cells it
        // creates.
        for (CollageCell cell : cells) {
            cell.setBorderColor(color);
        }
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        for (CollageCell cell : cells) {
            // unit() is 0 before the view has a size, giving zero-width borders until relayout
            // sets them again.
            cell.setBorderWidth(unit() * borderRatio);
        }
        invalidate();
    }

    /** The corner radius in pixels. */
    public float getRadius() {
        // With a shorter side of 1080 px, radius 10 gives 10 × 2.7 = 27 px.
        return unit() * radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Radius, spacing and padding only change the cell rects, so relayout is enough and no new
        // cells are made.
        relayout();
    }

    public void setSpace(int space) {
        this.space = space;
        relayout();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        relayout();
    }

    /** The collage as a picture of the view's size, without the selection frame. */
    public Bitmap createBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so an unsized view yields a 1x1 picture instead
        // of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Same order as onDraw, background then cells, but the selection frame is never drawn
        // here.
        if (getParent() instanceof CollageParentView) {
            ((CollageParentView) getParent()).drawBackground(canvas, getWidth(), getHeight());
        }
        for (CollageCell cell : cells) {
            cell.draw(canvas, true);
        }
        return bitmap;
    }

    private float unit() {
        // One layout unit: a 1080x1350 view gives 1080 / 400 = 2.7 px.
        return Math.min(getWidth(), getHeight()) / 400f;
    }

    private void loadBitmap(final CollagePhoto photo) {
        // Photos already in the map are not decoded again.
        if (bitmaps.containsKey(photo)) {
            return;
        }
        loadingCount++;
        BackgroundExecutor.getExecutor().execute(() -> {
            // Runs on the executor thread; decode reads only the file, not the view's collections.
            final Bitmap bitmap = decode(photo.getRealPath());
            MAIN.post(() -> {
                // Counted down even when the photo was removed meanwhile, so isLoadingPhoto
                // settles back to false.
                loadingCount--;
                // A photo removed while it was decoding is not cached.
                if (photos.contains(photo)) {
                    bitmaps.put(photo, bitmap);
                    // Cells are indexed like photos; the size check keeps the lookup within the
                    // cell list.
                    int index = photos.indexOf(photo);
                    if (index < cells.size()) {
                        cells.get(index).setBitmap(bitmap);
                    }
                    invalidate();
                }
            });
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first pass only reads the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Powers of two halve the longer side until it is at most MAX_SIDE: a 4000-px side tries
        // 4000, 2000, then stops at 1000 with sample 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Picks the first layout for the photo count and makes one cell per photo. */
    private void rebuild() {
        // The first match in getAllTemplates order wins; with no template for this count, template
        // stays null and cells are rectangles.
        template = null;
        for (Template t : TemplateHelper.get().getAllTemplates()) {
            if (t.getAmount() == photos.size()) {
                template = t;
                break;
            }
        }
        int type = template != null && template.getShapePath() != null ? shapes.ShapePathFactory.TYPE_OVAL : shapes.ShapePathFactory.TYPE_RECT;
        // All old cells are discarded, so their transforms are lost on every rebuild, size changes
        // included.
        cells.clear();
        List<LayoutInfo> infos = gridLayout(photos.size(), type);
        for (int i = 0; i < infos.size(); i++) {
            // getContext() must be a CollageActivity; the cast fails in any other host.
            CollageImageCell cell = new CollageImageCell((CollageActivity) getContext(), this, template, infos.get(i), getWidth(), getHeight());
            cell.setIndex(i);
            cell.setBorderColor(borderColor);
            cells.add(cell);
        }
        // relayout gives the new cells their pixel rects; bitmaps still loading stay null here and
        // arrive through loadBitmap's callback.
        relayout();
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setBitmap(bitmaps.get(photos.get(i)));
        }
        invalidate();
    }

    private static List<LayoutInfo> gridLayout(int count, int type) {
        List<LayoutInfo> infos = new ArrayList<>();
        if (count == 0) {
            return infos;
        }
        // Columns are ceil(sqrt(count)); for 5 photos that is 3 columns and 2 rows, cells 0 to 2
        // are thirds of the top half and cells 3 and 4 halves of the bottom, e.g. cell 3 is (0,
        // 0.5, 0.5, 1).
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Only the last row can be short; it holds count - row * columns cells, each widened
            // to fill the row.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int column = i % columns;
            infos.add(new LayoutInfo(column / (float) inRow, row / (float) rows, (column + 1) / (float) inRow, (row + 1) / (float) rows, type));
        }
        return infos;
    }

    /** Places every cell in the view with padding and spacing, then rebuilds its paths and matrices. */
    private void relayout() {
        // Before the first measure the size is zero; onSizeChanged later calls rebuild, which lays
        // the cells out.
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // gap is half the spacing because each cell shrinks by it on both sides, so neighbours end
        // up space units apart and edge cells padding + space / 2 from the border; with unit 2.7,
        // padding 10 and space 10: outer 27 px, gap 13.5 px, neighbours 27 px apart.
        float outer = unit() * padding, gap = unit() * space / 2f;
        float innerW = width - 2 * outer, innerH = height - 2 * outer;
        List<LayoutInfo> infos = gridLayout(cells.size(), template != null && template.getShapePath() != null ? 1 : 0);
        for (int i = 0; i < cells.size(); i++) {
            LayoutInfo info = infos.get(i);
            CollageCell cell = cells.get(i);
            cell.getCellRect().set(outer + innerW * info.getLeft() + gap, outer + innerH * info.getTop() + gap,
                    outer + innerW * info.getRight() - gap, outer + innerH * info.getBottom() - gap);
            cell.setBorderWidth(unit() * borderRatio);
            cell.onSizeChanged(width, height);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // unit() and every pixel rect depend on the view size, so a size change rebuilds the cells
        // from scratch.
        rebuild();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the parent is a CollageParentView it paints the background first so the cells draw
        // over it.
        if (getParent() instanceof CollageParentView) {
            ((CollageParentView) getParent()).drawBackground(canvas, getWidth(), getHeight());
        }
        for (CollageCell cell : cells) {
            cell.draw(canvas, true);
        }
        CollageCell current = getCurrentLayout();
        // The frame follows the selected cell's content path and is hidden while a slider is
        // dragged.
        if (current != null && !adjusting) {
            canvas.drawPath(current.getContentPath(), selectPaint);
        }
    }

    /**
     * First cell whose clip region holds the point, or -1; the point is truncated to int for the
     * Region test.
     */
    private int findCell(float x, float y) {
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getClipRegion().contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so onScaleBegin can mark the gesture as moved
        // before ACTION_UP arrives.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                CollageCell cell = getCurrentLayout();
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                // A drag starts once the finger has travelled more than 8 px as |dx| + |dy|; until
                // then lastX and lastY stay at the down point, so the first applied move carries
                // the whole distance, and every later move is applied.
                if (Math.abs(dx) + Math.abs(dy) > 8 || moved) {
                    moved = true;
                    // Dragging pans only the selected cell and only with one pointer; with two
                    // pointers onScale takes over.
                    if (moveEnabled && cell != null && event.getPointerCount() == 1) {
                        cell.moveWithSnap(dx, dy);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never passed the threshold and never pinched counts as a
                // tap.
                if (!moved) {
                    onTap(findCell(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int index) {
        // A swap needs an armed swap, swapping enabled, a tapped cell and a different selected
        // cell; photos and cell bitmaps trade places and the selection moves to the tapped cell.
        if (swapAction && swapEnabled && index >= 0 && currentIndex >= 0 && index != currentIndex) {
            CollagePhoto photo = photos.get(index);
            photos.set(index, photos.get(currentIndex));
            photos.set(currentIndex, photo);
            cells.get(index).setBitmap(bitmaps.get(photos.get(index)));
            cells.get(currentIndex).setBitmap(bitmaps.get(photos.get(currentIndex)));
            swapAction = false;
            currentIndex = index;
        } else if (adjustEnabled) {
            currentIndex = index == currentIndex ? -1 : index;
            ((CollageActivity) getContext()).onCellSelected(getCurrentLayout());
        }
        invalidate();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CollageCell cell = getCurrentLayout();
        if (moveEnabled && cell != null) {
            // Zoom uses the pinch factor around the fingers' focus point in view coordinates.
            cell.scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            invalidate();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Marks the gesture as moved so lifting the fingers after a pinch is not taken as a tap.
        moved = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
