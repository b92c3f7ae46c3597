/*
 * An immutable bus event that carries one sticker file path, set at construction and read through
 * getPath.
 */
package event;

/** Posted on the bus when a downloaded sticker is tapped: the path of its picture file, to add to the picture. */
public class StickerPathEvent {
    private final String path;

    public StickerPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
