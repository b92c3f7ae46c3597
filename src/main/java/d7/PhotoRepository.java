/*
 * One shared instance guards its list with its own lock in every method; matching for removal is
 * whatever Photo.equals decides.
 */
package d7;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** The editor's in-memory list of device photos that PhotoLoader keeps in step with MediaStore. */
public class PhotoRepository {

    private static final PhotoRepository INSTANCE = new PhotoRepository();
    private final List<Photo> photos = new ArrayList<>();

    public static PhotoRepository getInstance() {
        return INSTANCE;
    }

    /** A copy, so callers may iterate while a scan saves. */
    public synchronized List<Photo> getPhotos() {
        return new ArrayList<>(photos);
    }

    public synchronized void removePhotos(List<Photo> list) {
        photos.removeAll(list);
    }

    /** Saved photos replace stored ones with the same path, keeping the given order. */
    public synchronized void savePhotos(List<Photo> list) {
        // Removing first keeps a photo already stored from appearing twice; the given photos then
        // go to the front, so the latest save leads the list.
        photos.removeAll(list);
        photos.addAll(0, list);
    }
}
