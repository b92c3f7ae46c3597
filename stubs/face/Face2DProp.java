// Stands for the beauty engine SDK's 2D face sticker prop: a bundle held as given.
package face;

import effect.StickerProp;
import model.Bundle2;

public final class Face2DProp extends StickerProp {
    public Face2DProp(Bundle2 controlBundle) {
        super(controlBundle);
    }
}
