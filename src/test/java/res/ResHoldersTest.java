/*
 * Inflates real layouts and checks that the ids their view holders look up exist there with the
 * view types those holders cast to. A wrong id or a changed widget type in a layout fails here
 * rather than as a null or a ClassCastException at run time.
 */
package res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResHoldersTest {

    @Test
    public void holderLayoutsHoldTheViewsTheirUsersLookUp() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // With a null parent the inflated root has no layout params, which does not matter because
        // only findViewById is used.
        View preset = inflater.inflate(LayoutIds.sticker_text_preset_layout, null);
        // The three case variants are three ids, each on its own button.
        ImageView upper = preset.findViewById(ViewIds.text_format_AA);
        ImageView lower = preset.findViewById(ViewIds.text_format_aa);
        assertNotNull(upper);
        assertNotNull(lower);
        // The two ids must resolve to different buttons, so one id cannot stand in for both
        // variants.
        assertNotSame(upper, lower);
        // The holder treats this view as a list, so only a RecyclerView passes.
        assertTrue(preset.findViewById(ViewIds.text_config_list) instanceof RecyclerView);
        // DraftActivity's holder casts its select overlay to FrameLayout.
        View draft = inflater.inflate(y7.LayoutIds.l0, null);
        assertTrue(draft.findViewById(y7.IdRes.S3) instanceof FrameLayout);
        // The same inflated tree must also hold P2 as an ImageView.
        assertTrue(draft.findViewById(y7.IdRes.P2) instanceof ImageView);
    }
}
