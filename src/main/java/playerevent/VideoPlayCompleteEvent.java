package playerevent;

/** The player reached the end of the list and stopped (no loop). */
public class VideoPlayCompleteEvent {
}
