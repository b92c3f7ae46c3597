package event;

/** Posted when the timeline switched between day and month view. */
public class DateViewChangedEvent {
}
