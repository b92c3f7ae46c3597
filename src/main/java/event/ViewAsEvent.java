/*
 * A bus event that carries one flag. The constructor is private, so instances come only from
 * create.
 */
package event;

/** Posted when the album page switched between list and grid. */
public class ViewAsEvent {
    public final boolean asList;

    private ViewAsEvent(boolean asList) {
        this.asList = asList;
    }

    public static ViewAsEvent create(boolean asList) {
        return new ViewAsEvent(asList);
    }
}
