/*
 * Delegates to ExternalStorage.copyFile with the source path, the target path and false. Its
 * boolean becomes the item's success flag in FileTask.
 */
package file;

import com.prisario.gallery.entity.ImageEntity;

import app.storage.ExternalStorage;

/** Copies the entity's file to its target path; an existing target is kept and the copy fails. */
public class CopyFileItem extends FileTaskItem<ImageEntity> {
    public CopyFileItem(ImageEntity entity) {
        super(entity);
    }

    @Override
    protected boolean execute() {
        return ExternalStorage.copyFile(getSource().getPath(), getSource().getTargetPath(), false);
    }
}
