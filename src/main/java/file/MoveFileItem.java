/*
 * Refuses a missing target or one that already exists, and creates any missing parent folders. It
 * then hands the move to ExternalStorage.transferFile, whose boolean is the result.
 */
package file;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import app.storage.ExternalStorage;

/** Moves the entity's file to its target path, creating the target folder. */
public class MoveFileItem extends FileTaskItem<ImageEntity> {
    public MoveFileItem(ImageEntity entity) {
        super(entity);
    }

    @Override
    protected boolean execute() {
        String target = getSource().getTargetPath();
        if (target == null || new File(target).exists()) return false;
        File parent = new File(target).getParentFile();
        // mkdirs' result is not checked; the outcome is decided by transferFile.
        if (parent != null && !parent.exists()) parent.mkdirs();
        return ExternalStorage.transferFile(getSource().getPath(), target, false);
    }
}
