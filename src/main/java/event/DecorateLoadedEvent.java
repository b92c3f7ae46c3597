package event;

/**
 * Posted on the event bus when the decoration config has been loaded or replaced.
 */
public class DecorateLoadedEvent {
}
