/*
 * Inflates two adapter item layouts and checks that the views their adapters look up exist with
 * the classes those adapters cast them to.
 */
package resources;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutIdsTest {

    @Test
    public void photoItemHoldsTheViewsItsAdaptersCast() {
        Application app = RuntimeEnvironment.getApplication();
        // Passing a parent with attachToRoot false gives the root layout params from the
        // FrameLayout but leaves it detached, as an adapter inflates items.
        View item = LayoutInflater.from(app).inflate(LayoutIds.layoutPhoto, new FrameLayout(app), false);
        assertTrue(item.findViewById(ViewIds.photoImage) instanceof ImageView);
        assertTrue(item.findViewById(ViewIds.selectFrame) instanceof ImageView);
        assertTrue(item.findViewById(ViewIds.selectSize) instanceof TextView);
        // Each id is checked separately, so a renamed or retyped view fails on its own line.
        assertTrue(item.findViewById(ViewIds.selected) instanceof ImageView);
        assertTrue(item.findViewById(ViewIds.delete) instanceof ImageView);
    }

    @Test
    public void filterSetItemRootIsAFrameLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // FilterSetAdapter casts the item view itself to FrameLayout to set its foreground.
        View item = LayoutInflater.from(app).inflate(LayoutIds.editorTabFilterSetItem, new FrameLayout(app), false);
        // The root itself must be a FrameLayout, because the adapter casts the item view and not a
        // child.
        assertTrue(item instanceof FrameLayout);
        // The icon id only has to be found; its type is not cast by the caller.
        assertNotNull(item.findViewById(ViewIds.filterSetIcon));
    }
}
