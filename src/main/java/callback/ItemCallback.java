/*
 * Generic over T, so each adapter hands its own item type to the listener.
 */
package callback;

import android.view.View;

/** Told when the user taps an item of a camera list: the item, its view and adapter position. */
public interface ItemCallback<T> {

    void onItemClick(T item, View view, int position);
}
