/*
 * Holds the StickerItem passed in, unchanged, in a final field that getSticker returns.
 */
package event;

import com.prisario.face.entity.StickerItem;

/** Posted when a slot's current sticker changes; carries the new sticker. */
public class FuStickerChangedEvent {
    private final StickerItem sticker;

    public FuStickerChangedEvent(StickerItem sticker) {
        this.sticker = sticker;
    }

    public StickerItem getSticker() {
        return sticker;
    }
}
