package mediaevent;

/** Posted when pictures or videos were added or removed, so a screen showing the latest one reloads it. */
public class MediaChangedEvent {
}
