package playerevent;

import playerdisplay.PlayerSurface;

/** The player's display surface changed. */
public class MediaDisplayEvent {
    private final PlayerSurface displaySurface;

    public MediaDisplayEvent(PlayerSurface displaySurface) {
        this.displaySurface = displaySurface;
    }

    public PlayerSurface getDisplaySurface() {
        return displaySurface;
    }
}
