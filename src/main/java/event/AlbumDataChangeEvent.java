/*
 * Carries no data; create returns a new instance each time it is called.
 */
package event;

/** Posted when a setting changes what the gallery shows; the pages reload and go back to the start. */
public class AlbumDataChangeEvent {
    public static AlbumDataChangeEvent create() {
        return new AlbumDataChangeEvent();
    }
}
