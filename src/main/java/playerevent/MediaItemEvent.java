package playerevent;

/** The player moved to another item of its play list. */
public class MediaItemEvent {
}
