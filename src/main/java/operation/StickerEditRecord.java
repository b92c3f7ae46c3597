/*
 * Captures a text sticker's style before a change so that undo can put it back. recordBefore must
 * run before the record is undone; otherwise null is passed to setStyle.
 */
package operation;

import com.prisario.photoeditor.view.sticker.TextSticker;

/** One undo step on a text sticker: its style before and after a change (after is kept for the step's record). */
public class StickerEditRecord {
    private final TextSticker sticker;
    private TextSticker.Style before;
    private TextSticker.Style after;

    public StickerEditRecord(TextSticker sticker) {
        this.sticker = sticker;
    }

    public void recordBefore() {
        before = sticker.getStyle();
    }

    public void recordAfter() {
        after = sticker.getStyle();
    }

    void undo() {
        sticker.setStyle(before);
    }
}
