/*
 * Pairs a public type code with an optional image; the private constructor leaves the two create
 * factories as the only way to build one.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

/** Posted when the gallery's data changed; type says what (0 reload, 1 favourite, 2 move, 3 rotate, 4 delete, 5 insert, 8 trash...). */
public class AlbumChangeEvent {
    public final int type;
    private final ImageEntity entity;

    private AlbumChangeEvent(int type, ImageEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public static AlbumChangeEvent create(int type) {
        return new AlbumChangeEvent(type, null);
    }

    public static AlbumChangeEvent create(int type, ImageEntity entity) {
        return new AlbumChangeEvent(type, entity);
    }

    /**
     * Null when built by create(int) alone.
     */
    public ImageEntity getEntity() {
        return entity;
    }
}
