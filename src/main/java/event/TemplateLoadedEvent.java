package event;

/**
 * Posted on the event bus when the template config has been loaded or replaced.
 */
public class TemplateLoadedEvent {
}
