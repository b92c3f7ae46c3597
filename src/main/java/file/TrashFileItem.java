/*
 * Inherits MoveFileItem unchanged, so trashing and restoring follow the same target checks and
 * folder creation.
 */
package file;

import com.prisario.gallery.entity.ImageEntity;

/** Moves a file into the trash folder, or back out of it: either way to the entity's target path. */
public class TrashFileItem extends MoveFileItem {
    public TrashFileItem(ImageEntity entity) {
        super(entity);
    }
}
