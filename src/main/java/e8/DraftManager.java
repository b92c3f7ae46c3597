/*
 * Finds drafts by scanning the draft folder of the app's files directory afresh on every call, so
 * the list always reflects what is on disk. b parses each folder's record with Gson, and d removes
 * whole folders and then posts one DraftUpdateEvent.
 */
package e8;

import bus.EventBus;
import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.prisario.photoeditor.model.draft.DraftEntity;

import f8.DraftUpdateEvent;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved drafts: each is a folder under files/draft holding its record "draft.json" and its
 * picture "thumb". b() lists them, newest first; d() deletes them and tells the app bus.
 */
public final class DraftManager {

    private static File root() {
        return new File(AppContext.getInstance().getContext().getFilesDir(), "draft");
    }

    public static List<DraftEntity> b() {
        List<DraftEntity> drafts = new ArrayList<>();
        File[] dirs = root().listFiles(File::isDirectory);
        // listFiles gives null when the draft folder does not exist yet, which reads as no drafts.
        if (dirs == null) {
            return drafts;
        }
        for (File dir : dirs) {
            try (Reader reader = new FileReader(new File(dir, "draft.json"))) {
                DraftEntity draft = new Gson().fromJson(reader, DraftEntity.class);
                if (draft != null) {
                    // the folder is the draft, wherever its record says it was made
                    draft.setPath(dir.getAbsolutePath());
                    drafts.add(draft);
                }
            } catch (Exception e) {
                // a folder without a readable record is no draft
            }
        }
        // Compares b to a, so larger modify times come first.
        Collections.sort(drafts, (a, b) -> Long.compare(b.getModifyTime(), a.getModifyTime()));
        return drafts;
    }

    public static void d(List<DraftEntity> drafts) {
        boolean changed = false;
        for (DraftEntity draft : drafts) {
            // changed is true if any draft folder itself went: with two drafts where only the
            // first deletes, it is true.
            changed |= delete(new File(draft.getPath()));
        }
        // Posted even when nothing was deleted, then carrying false.
        EventBus.getDefault().post(new DraftUpdateEvent(changed));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder; their results
                // are ignored and only the folder's own deletion counts.
                delete(child);
            }
        }
        return file.delete();
    }
}
