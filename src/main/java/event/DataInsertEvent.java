/*
 * Stores the caller's own list without copying it, so receivers see that same list object; the
 * private constructor makes of() the only way to build one.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/** Carries the images that were added. */
public class DataInsertEvent {
    private final List<ImageEntity> entities;

    private DataInsertEvent(List<ImageEntity> entities) {
        this.entities = entities;
    }

    public static DataInsertEvent of(List<ImageEntity> entities) {
        return new DataInsertEvent(entities);
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }
}
