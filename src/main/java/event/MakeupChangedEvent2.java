package event;

/** Posted when a slot's current makeup module changes. */
public class MakeupChangedEvent2 {
}
