/*
 * Keeps the list it was given rather than a copy, so later changes to that list show through
 * getEntities; build it with of().
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/** Carries the images that were deleted. */
public class DataDeleteEvent {
    private final List<ImageEntity> entities;

    private DataDeleteEvent(List<ImageEntity> entities) {
        this.entities = entities;
    }

    public static DataDeleteEvent of(List<ImageEntity> entities) {
        return new DataDeleteEvent(entities);
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }
}
