/*
 * An immutable event whose only state is the changed flag, fixed by the constructor and read
 * through a().
 */
package f8;

/**
 * Posted on the app bus after drafts were deleted; a() tells whether the list of drafts changed.
 */
public class DraftUpdateEvent {
    private final boolean changed;

    public DraftUpdateEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean a() {
        return changed;
    }
}
