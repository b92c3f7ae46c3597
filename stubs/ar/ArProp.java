// Stands for the beauty engine SDK's AR sticker prop: a bundle held as given.
package ar;

import effect.StickerProp;
import model.Bundle2;

public final class ArProp extends StickerProp {
    public ArProp(Bundle2 controlBundle) {
        super(controlBundle);
    }
}
