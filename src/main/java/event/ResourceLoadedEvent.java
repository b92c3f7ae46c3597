package event;

/**
 * Posted on the event bus when the resource (backgrounds and stickers) config has been loaded or replaced.
 */
public class ResourceLoadedEvent {
}
