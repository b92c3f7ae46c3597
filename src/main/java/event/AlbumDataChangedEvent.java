/*
 * A bare marker event; the factory simply returns a new empty instance.
 */
package event;

/** Posted when the album list or the media shown changed (a MediaStore sync, hidden media). */
public class AlbumDataChangedEvent {
    public static AlbumDataChangedEvent create() {
        return new AlbumDataChangedEvent();
    }
}
