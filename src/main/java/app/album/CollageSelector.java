/*
 * Keeps an ArrayList of picked images, so order matters and duplicates count. Adding, removing and
 * clearing each report the new size to the single listener, while reordering reports nothing.
 */
package app.album;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ordered pictures picked for a collage (one picture may be picked more than once); each change reports the new count. */
public class CollageSelector {
    private final List<ImageEntity> selected = new ArrayList<>();
    private OnSelectSizeChangedListener listener;

    public interface OnSelectSizeChangedListener {
        void onSelectSizeChanged(int size);
    }

    public void setOnSelectSizeChangedListener(OnSelectSizeChangedListener listener) {
        this.listener = listener;
    }

    public List<ImageEntity> getSelectedImages() {
        // Returns the live list itself, so changes made through it report no size.
        return selected;
    }

    public void addImage(ImageEntity image) {
        selected.add(image);
        changed();
    }

    public void removeImage(int position) {
        if (position >= 0 && position < selected.size()) {
            selected.remove(position);
            changed();
        }
    }

    public void moveImage(int from, int to) {
        // Out-of-range indexes are ignored. The two positions are swapped, not shifted: moving 0
        // to 2 in [A, B, C] gives [C, B, A].
        if (from < 0 || to < 0 || from >= selected.size() || to >= selected.size()) return;
        // The count stays, so no report: a refresh would break the running drag.
        Collections.swap(selected, from, to);
    }

    public void clearImages() {
        selected.clear();
        changed();
    }

    /** How many times image is picked. */
    public int getCount(ImageEntity image) {
        // Counts by equals, scanning the whole list.
        return Collections.frequency(selected, image);
    }

    private void changed() {
        if (listener != null) listener.onSelectSizeChanged(selected.size());
    }
}
