// Stands for the beauty engine SDK's colour outline sticker prop: a bundle with its position and colour, held as set.
package outline;

import effect.StickerProp;
import model.Bundle2;
import model.Color2;

public final class ColorStickerProp extends StickerProp {
    private float x;
    private float y;
    private Color2 color;

    public ColorStickerProp(Bundle2 controlBundle) {
        super(controlBundle);
    }

    public void setPositionX(float x) {
        this.x = x;
    }

    public void setPositionY(float y) {
        this.y = y;
    }

    public void setColor(Color2 color) {
        this.color = color;
    }
}
