/*
 * One process-wide last-in, first-out stack of StickerEditRecord entries; undo pops the newest
 * record and lets it restore its sticker.
 */
package operation;

import java.util.ArrayDeque;
import java.util.Deque;

/** The editor's undo stack of sticker edits. */
public class OperationManager {
    private static final OperationManager INSTANCE = new OperationManager();
    private final Deque<StickerEditRecord> undoStack = new ArrayDeque<>();

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    public void addOperation(StickerEditRecord record) {
        // push adds at the front, so the pop in undo returns the most recent record first;
        // ArrayDeque throws NullPointerException for a null record.
        undoStack.push(record);
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /** Undoes the last step; false when there is none. */
    public boolean undo() {
        if (undoStack.isEmpty()) {
            return false;
        }
        StickerEditRecord record = undoStack.pop();
        record.undo();
        return true;
    }

    public void clear() {
        undoStack.clear();
    }
}
