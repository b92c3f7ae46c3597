/*
 * The two factories fix the type: createShowEvent pairs TYPE_SHOW with the given item, and
 * createCloseEvent pairs TYPE_CLOSE with a null item.
 */
package event;

/** A floating-player event posted on the bus: the floating window was shown (with its item, if any) or closed. */
public class PlaybackEvents {
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_CLOSE = 1;
    private final int type;
    private final Object item;

    private PlaybackEvents(int type, Object item) {
        this.type = type;
        this.item = item;
    }

    public static PlaybackEvents createShowEvent(Object item) {
        return new PlaybackEvents(TYPE_SHOW, item);
    }

    public static PlaybackEvents createCloseEvent() {
        return new PlaybackEvents(TYPE_CLOSE, null);
    }

    /**
     * Only TYPE_SHOW or TYPE_CLOSE, as set by the factories.
     */
    public int getType() {
        return type;
    }
}
