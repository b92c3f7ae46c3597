/*
 * Callbacks a file task uses to report progress by id and open the accredit screen.
 */
package app.file.callback;

import android.content.Context;

public interface FileTaskListener {
    void updateProgress(Context context, int id, int progress, int total);


    void openAccredit(Context context, int id);
}
