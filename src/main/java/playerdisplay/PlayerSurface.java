package playerdisplay;

import android.view.Surface;

/** Where the player draws: type 0 nowhere, 1 the player screen (its Surface may come later), 2 the floating window. */
public class PlayerSurface {
    private final int type;
    private final Surface surface;

    private PlayerSurface(int type, Surface surface) {
        this.type = type;
        this.surface = surface;
    }

    public static PlayerSurface create(Surface surface) {
        return new PlayerSurface(1, surface);
    }

    public static PlayerSurface floating(Surface surface) {
        return new PlayerSurface(2, surface);
    }

    public static PlayerSurface empty() {
        return new PlayerSurface(0, null);
    }

    public int getType() {
        return type;
    }

    public Surface getSurface() {
        return surface;
    }
}
