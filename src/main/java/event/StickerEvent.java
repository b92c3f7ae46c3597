/*
 * An immutable bus event that holds a type code and a sticker file path, both set once by the
 * constructor.
 */
package event;

/** Posted on the bus about a sticker file: type 1 asks to add the sticker at path to the picture, type 0 says a custom sticker file was written. */
public class StickerEvent {
    private final int type;
    private final String path;

    public StickerEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
