package playerevent;

/** The player began or finished preparing the current item. */
public class MediaPreparedEvent {
    private final boolean preparing;

    private MediaPreparedEvent(boolean preparing) {
        this.preparing = preparing;
    }

    public static MediaPreparedEvent create(boolean preparing) {
        return new MediaPreparedEvent(preparing);
    }

    public boolean isPreparing() {
        return preparing;
    }
}
