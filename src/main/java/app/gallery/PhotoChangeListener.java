/*
 * Single-method callback with no arguments, so a receiver must re-read the photo list itself.
 */
package app.gallery;

/** Told on the main thread when PhotoLoader's scan changed the editor's photo list. */
public interface PhotoChangeListener {

    void onDataChange();
}
