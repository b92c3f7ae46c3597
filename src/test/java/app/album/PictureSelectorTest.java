/*
 * Robolectric tests of PictureSelector's selection state and of the order of its listener
 * callbacks. The listener logs each callback as a string, so one list assertion checks both which
 * events fire and in what order. The images carry only a path. The second test reloads with a new
 * /b.jpg object, so it depends on the selector matching images by path or equals, not by identity.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The selection rules the gallery lists share: select all, leaving select mode, a reload that drops pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {
    /**
     * The callback log, filled in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private final PictureSelector.PictureSelectListener listener = new PictureSelector.PictureSelectListener() {
        @Override
        public void onSelectItemChange() {
            calls.add("items");
        }

        @Override
        public void onSelectSizeChanged(int size) {
            calls.add("size " + size);
        }

        @Override
        public void onSelectStateChanged(boolean isSelectMode) {
            calls.add("mode " + isSelectMode);
        }
    };

    private static ImageEntity image(String path) {
        ImageEntity e = new ImageEntity();
        e.setPath(path);
        return e;
    }

    @Test
    public void selectAllThenLeavingSelectModeDropsTheSelection() {
        PictureSelector selector = new PictureSelector();
        selector.addListener(listener);
        List<ImageEntity> images = Arrays.asList(image("/a.jpg"), image("/b.jpg"), image("/c.jpg"));
        selector.setSelectMode(true);
        selector.selectAll(images);

        assertTrue(selector.isAllSelected(images));
        assertEquals(3, selector.getSelectedImages().size());
        selector.setSelectMode(false);
        assertFalse(selector.isSelected(images.get(0)));
        // Entering select mode reports size 0, then selectAll fires items and size 3. Leaving
        // select mode reports mode false and clears the selection to size 0.
        assertEquals(Arrays.asList("mode true", "size 0", "items", "size 3", "mode false", "size 0"), calls);
    }

    @Test
    public void reloadWithoutAPictureDropsItFromTheSelection() {
        PictureSelector selector = new PictureSelector();
        ImageEntity a = image("/a.jpg"), b = image("/b.jpg");
        selector.setSelectMode(true);
        // No listener is added in this test, so only the resulting state is checked.
        selector.setSelected(a, true);
        selector.setSelected(b, true);

        // The reloaded list lacks /a.jpg, so a leaves the selection and b, still present, becomes
        // the current image.
        selector.setImages(Arrays.asList(image("/b.jpg")));
        assertEquals(Arrays.asList(b), selector.getSelectedImages());
        assertEquals(b, selector.getCurrentImage());
    }
}
