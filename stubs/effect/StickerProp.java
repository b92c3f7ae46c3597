// Stands for the beauty engine SDK's prop: a bundle with the parameters and textures set on it, held as given.
package effect;

import java.util.LinkedHashMap;
import java.util.Map;
import model.Bundle2;

public class StickerProp {
    private final Bundle2 controlBundle;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public StickerProp(Bundle2 controlBundle) {
        this.controlBundle = controlBundle;
    }

    /** Keeps a copy of the RGBA bytes with their size under the texture's name. */
    protected final void setTextureBytes(String name, byte[] rgba, int width, int height) {
        params.put(name, new Object[]{rgba.clone(), width, height});
    }
}
