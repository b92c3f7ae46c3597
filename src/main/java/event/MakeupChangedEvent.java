package event;

/** Posted when a slot's current makeup look changes. */
public class MakeupChangedEvent {
}
