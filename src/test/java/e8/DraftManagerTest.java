/*
 * Creates two draft folders with records and one folder without, then checks the draft list.
 * Folders without a record are expected to be left out, and the rest ordered by their time, newest
 * first. The helper from DraftActivityTest writes each record, taking a name, a type and a time.
 */
package e8;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lb.library.AppContext;
import com.prisario.photoeditor.model.draft.DraftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The drafts are the folders that hold a record, newest first. */
@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {

    @Test
    public void listsFoldersWithARecordNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        // "first" gets type 2 and time 1000; "last" gets type 1 and the later time 3000.
        com.prisario.photoeditor.activity.DraftActivityTest.draft(app, "first", 2, 1000);
        com.prisario.photoeditor.activity.DraftActivityTest.draft(app, "last", 1, 3000);
        // A folder with no record inside, which must not show up as a draft.
        new File(app.getFilesDir(), "draft/unfinished").mkdirs();

        List<DraftEntity> drafts = DraftManager.b();

        // Only the two folders with a record are listed.
        assertEquals(2, drafts.size());
        // "last", at time 3000, comes first; the second entry is "first", which kept its type 2.
        assertEquals(new File(app.getFilesDir(), "draft/last").getAbsolutePath(), drafts.get(0).getPath());
        assertEquals(2, drafts.get(1).getType());
    }
}
