/*
 * Wraps the given list without copying it; create is the only factory, and getImages returns that
 * same list.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/** Carries more search results to the open preview. */
public class ImageListEvent {
    private final List<ImageEntity> images;

    private ImageListEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static ImageListEvent create(List<ImageEntity> images) {
        return new ImageListEvent(images);
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
