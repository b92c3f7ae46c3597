/*
 * Carries no data; create returns a new empty instance each call.
 */
package event;

/** Posted when the location album setting changed. */
public class LocationAlbumChangeEvent {
    public static LocationAlbumChangeEvent create() {
        return new LocationAlbumChangeEvent();
    }
}
