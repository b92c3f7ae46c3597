/*
 * Succeeds only when a target path is set, nothing exists there yet, and
 * ExternalStorage.transferFile reports success. The checks short-circuit in that order.
 */
package file;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import app.storage.ExternalStorage;

/** Renames the entity's file to its target path in the same folder. */
public class RenameFileItem extends FileTaskItem<ImageEntity> {
    public RenameFileItem(ImageEntity entity) {
        super(entity);
    }

    @Override
    protected boolean execute() {
        String target = getSource().getTargetPath();
        return target != null && !new File(target).exists()
                && ExternalStorage.transferFile(getSource().getPath(), target, false);
    }
}
