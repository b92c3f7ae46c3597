// Stands for the beauty engine SDK's animation sticker prop: a bundle held as given.
package animation;

import effect.StickerProp;
import model.Bundle2;

public final class AnimationProp extends StickerProp {
    public AnimationProp(Bundle2 controlBundle) {
        super(controlBundle);
    }
}
