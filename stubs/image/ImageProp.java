// Stands for the beauty engine SDK's image sticker prop: a bundle held as given.
package image;

import effect.StickerProp;
import model.Bundle2;

public final class ImageProp extends StickerProp {
    public ImageProp(Bundle2 controlBundle) {
        super(controlBundle);
    }
}
