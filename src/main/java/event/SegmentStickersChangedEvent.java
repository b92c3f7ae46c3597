package event;

/** Posted when the shared background-segment sticker list gains or loses items. */
public class SegmentStickersChangedEvent {
}
