/*
 * Tracks which images of a gallery list are selected, in the order they were picked, along with
 * the full list they come from and the image selected most recently. Single-image changes report
 * only the new count, while bulk changes and list replacements report an item change first and
 * then the count. Select mode also switches drag selection on the attached layout, and leaving
 * select mode clears the selection before listeners hear of it.
 */
package app.album;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Picture selection of a gallery list: select mode, the selected images in selection order, and listeners told of every change. */
public class PictureSelector {

    /** Told when select mode starts or ends, when the count changes, and when many items changed at once. */
    public interface PictureSelectListener {
        void onSelectItemChange();

        void onSelectSizeChanged(int size);

        void onSelectStateChanged(boolean isSelectMode);
    }

    /**
     * The full list last given to setImages, used as the last fallback of getCurrentImage.
     */
    private final List<ImageEntity> images = new ArrayList<>();
    private final Set<ImageEntity> selected = new LinkedHashSet<>();
    private final List<PictureSelectListener> listeners = new ArrayList<>();
    private SlidingSelectLayout slidingLayout;
    /**
     * Updated only when an image is selected. It may still point at an image that has since been
     * deselected, which getCurrentImage checks.
     */
    private ImageEntity currentImage;
    private boolean selectMode;

    public void addListener(PictureSelectListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Drag selection on the layout is active only while in select mode. */
    public void attachSlidingLayout(SlidingSelectLayout layout) {
        slidingLayout = layout;
        // A layout attached mid-session takes the current mode at once.
        if (layout != null) layout.setSlidingEnabled(selectMode);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Leaving select mode drops the selection. */
    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) return;
        this.selectMode = selectMode;
        if (!selectMode) selected.clear();
        if (slidingLayout != null) slidingLayout.setSlidingEnabled(selectMode);
        for (PictureSelectListener l : new ArrayList<>(listeners)) l.onSelectStateChanged(selectMode);
        notifySize();
    }

    /** The full list the selection is made from; selected images no longer in it are dropped. */
    public void setImages(List<ImageEntity> list) {
        images.clear();
        images.addAll(list);
        // retainAll returns true only when a selected image is missing from the new list, so an
        // unchanged selection sends nothing.
        if (selected.retainAll(images)) notifyItems();
    }

    public void setSelected(ImageEntity image, boolean select) {
        if (image == null) return;
        boolean changed = select ? selected.add(image) : selected.remove(image);
        // The image becomes current even when it was already selected, so selecting it again moves
        // focus to it without a report.
        if (select) currentImage = image;
        if (changed) notifySize();
    }

    public void setSelected(List<ImageEntity> list, boolean select) {
        // Reports only when at least one image was actually added or removed.
        boolean changed = select ? selected.addAll(list) : selected.removeAll(list);
        if (changed) notifyItems();
    }

    /** The selection becomes exactly the given images. */
    public void selectAll(List<ImageEntity> list) {
        selected.clear();
        selected.addAll(list);
        notifyItems();
    }

    public void clearSelection() {
        selected.clear();
        notifyItems();
    }

    public boolean isSelected(ImageEntity image) {
        return selected.contains(image);
    }

    public boolean isAllSelected(List<ImageEntity> list) {
        // An empty list gives false rather than the vacuous true of containsAll.
        return !list.isEmpty() && selected.containsAll(list);
    }

    public List<ImageEntity> getSelectedImages() {
        return new ArrayList<>(selected);
    }

    /** The image selected last, else the first selected, else the first of the list. */
    public ImageEntity getCurrentImage() {
        if (currentImage != null && selected.contains(currentImage)) return currentImage;
        if (!selected.isEmpty()) return selected.iterator().next();
        // Example: select A, then B, then deselect B. currentImage is still B but no longer
        // selected, so this returns A, the first of the set.
        return images.isEmpty() ? null : images.get(0);
    }

    public boolean isAllFavorite() {
        if (selected.isEmpty()) return false;
        for (ImageEntity e : selected) if (!e.isFavorite()) return false;
        return true;
    }

    private void notifySize() {
        for (PictureSelectListener l : new ArrayList<>(listeners)) l.onSelectSizeChanged(selected.size());
    }

    private void notifyItems() {
        for (PictureSelectListener l : new ArrayList<>(listeners)) l.onSelectItemChange();
        notifySize();
    }
}
