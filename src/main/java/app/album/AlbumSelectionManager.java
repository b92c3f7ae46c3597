/*
 * Holds select mode and a LinkedHashSet of albums, which keeps selection order and ignores
 * repeats. Each mutator changes the set and then reports the new size to every listener, and a
 * mode change reports the mode first and the size second. Listeners are iterated over a copy, so a
 * listener may register another during a callback without disrupting the loop.
 */
package app.album;

import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Album selection of a gallery album list: select mode and the selected albums, with listeners told of every change. */
public class AlbumSelectionManager {

    /** Told when select mode starts or ends and when the number of selected albums changes. */
    public interface AlbumSelectListener {
        void onSelectSizeChanged(int size);

        void onSelectStateChanged(boolean isSelectMode);
    }

    private final Set<GroupEntity> selected = new LinkedHashSet<>();
    private final List<AlbumSelectListener> listeners = new ArrayList<>();
    private boolean selectMode;

    public void addListener(AlbumSelectListener listener) {
        // Null and already registered listeners are ignored, so each listener hears each change
        // once.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Leaving select mode drops the selection. */
    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) return;
        this.selectMode = selectMode;
        if (!selectMode) selected.clear();
        for (AlbumSelectListener l : new ArrayList<>(listeners)) l.onSelectStateChanged(selectMode);
        notifySize();
    }

    public void setSelected(GroupEntity album, boolean select) {
        // add and remove return whether the set changed, so repeating a selection reports nothing.
        if (select ? selected.add(album) : selected.remove(album)) notifySize();
    }

    public boolean isSelected(GroupEntity album) {
        return selected.contains(album);
    }

    /** The selection becomes exactly the given albums. */
    public void selectAll(List<GroupEntity> albums) {
        selected.clear();
        selected.addAll(albums);
        notifySize();
    }

    public void clearSelection() {
        selected.clear();
        notifySize();
    }

    /** The albums now shown; selected albums no longer among them are dropped. */
    public void setData(List<GroupEntity> albums) {
        // retainAll returns true only when an album was dropped. For example, three selected
        // albums with one missing from the new list report size 2.
        if (selected.retainAll(albums)) notifySize();
    }

    public List<GroupEntity> getSelectedAlbums() {
        return new ArrayList<>(selected);
    }

    private void notifySize() {
        for (AlbumSelectListener l : new ArrayList<>(listeners)) l.onSelectSizeChanged(selected.size());
    }
}
