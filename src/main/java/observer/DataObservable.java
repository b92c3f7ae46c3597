/*
 * Holds change listeners in the order they were added, with no duplicates or nulls; subclasses
 * call notifyDataChanged to tell each one.
 */
package observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data-changed listeners and tells them, on the caller's thread, when the data changed.
 */
public class DataObservable {

    private final List<OnDataChangedListener> listeners = new ArrayList<>();

    public void addDataChangedListener(OnDataChangedListener listener) {
        // A null listener or one already present is ignored, so each listener is told once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataChangedListener(OnDataChangedListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    protected void notifyDataChanged() {
        // A copy, so a listener may remove itself while being told.
        for (OnDataChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDataChanged();
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
