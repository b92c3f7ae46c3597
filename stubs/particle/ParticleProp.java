// Stands for the beauty engine SDK's particle sticker prop: a bundle held as given.
package particle;

import effect.StickerProp;
import model.Bundle2;

public final class ParticleProp extends StickerProp {
    public ParticleProp(Bundle2 controlBundle) {
        super(controlBundle);
    }
}
