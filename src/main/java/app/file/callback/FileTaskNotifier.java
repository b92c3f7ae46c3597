/*
 * Default listener: progress goes to DialogProgress, and openAccredit starts ActivityAccredit
 * carrying the task id under key_task_id.
 */
package app.file.callback;

import android.content.Context;
import android.content.Intent;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogProgress;

public class FileTaskNotifier implements FileTaskListener {

    @Override
    public void updateProgress(Context context, int id, int progress, int total) {
        DialogProgress.updateProgress(context, id, progress, total);
    }

    @Override
    public void openAccredit(Context context, int id) {
        Intent intent = new Intent(context, ActivityAccredit.class);
        intent.putExtra("key_task_id", id);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as a
        // service or the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
