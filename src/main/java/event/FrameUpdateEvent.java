package event;

/**
 * Posted on the event bus when the frame list has been loaded from the resource server.
 */
public class FrameUpdateEvent {
}
