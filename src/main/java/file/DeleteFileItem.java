/*
 * Succeeds when nothing exists at the path to begin with, or when File.delete returns true; a
 * folder that is not empty fails.
 */
package file;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/** Deletes the entity's file for good; a file that is already gone counts as deleted. */
public class DeleteFileItem extends FileTaskItem<ImageEntity> {
    public DeleteFileItem(ImageEntity entity) {
        super(entity);
    }

    @Override
    protected boolean execute() {
        File file = new File(getSource().getPath());
        return !file.exists() || file.delete();
    }
}
