package event;

/** Posted when the preview emptied its list and the gallery must reload. */
public class GalleryRefreshEvent {
}
