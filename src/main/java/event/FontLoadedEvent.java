package event;

/**
 * Posted on the event bus when the font database has been loaded or replaced.
 */
public class FontLoadedEvent {
}
