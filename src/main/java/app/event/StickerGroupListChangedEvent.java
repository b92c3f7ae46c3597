/*
 * Immutable event carrying one flag fixed at construction, which receivers read through isChanged.
 */
package app.event;

/** Posted when the sticker group list changes; changed says whether it must be reloaded. */
public class StickerGroupListChangedEvent {
    private final boolean changed;

    public StickerGroupListChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
