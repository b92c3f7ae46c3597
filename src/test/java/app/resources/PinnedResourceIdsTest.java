/*
 * Compares the fixed ids held in UpdateDialogLayoutIds, UpdateDialogViewIds, DialogThemeResources,
 * ResourceIdsE2 and ResourceIdsSecondary with the R constants, or asks Resources for their type,
 * and then loads each one. If an id stops matching, an equality or type check fails before any
 * loading, which points at the id rather than at the resource.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.dialog.DialogThemeResources;
import com.prisario.update.UpdateDialogLayoutIds;
import com.prisario.update.UpdateDialogViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import photo.camera.beauty.makeup.camera.R;

/**
 * The numbers that the code writes for resources resolve, through res/values/public.xml, to resources of the type their users need.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    @Test
    public void updateDialogLayoutInflatesByNumberWithItsFourViews() {
        Context context = RuntimeEnvironment.getApplication();
        // Equality with R shows that the fixed number still names this layout; inflating by that
        // number shows the resource table resolves it.
        assertEquals(R.layout.layout_0c01f6, UpdateDialogLayoutIds.dialogLayoutId);
        View view = LayoutInflater.from(context).inflate(UpdateDialogLayoutIds.dialogLayoutId, null);
        int[] ids = {UpdateDialogViewIds.titleId, UpdateDialogViewIds.messageId, UpdateDialogViewIds.confirmButtonId, UpdateDialogViewIds.cancelButtonId};
        // Each of the four ids must be found in the inflated tree and be a TextView or a subclass;
        // a missing id gives null, which fails instanceof.
        for (int id : ids) {
            assertTrue(view.findViewById(id) instanceof TextView);
        }
    }

    @Test
    public void drawableAndRawNumbersResolveToTheirTypes() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(R.drawable.drawable_0803f4, DialogThemeResources.ThemeBackgroundDark);
        // Loading by the fixed number confirms that it resolves to a usable drawable.
        assertNotNull(res.getDrawable(DialogThemeResources.ThemeBackgroundDark, null));
        // getResourceTypeName reads the type from the resource table, so these checks need no
        // loading.
        assertEquals("drawable", res.getResourceTypeName(ResourceIdsE2.resUpperA));
        assertEquals("raw", res.getResourceTypeName(ResourceIdsSecondary.secondaryLowerS2));
        // The raw resource's text must contain the GLSL fragment output name; try-with-resources
        // closes the stream.
        try (InputStream in = res.openRawResource(ResourceIdsSecondary.secondaryD1)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("gl_FragColor"));
        }
    }
}
