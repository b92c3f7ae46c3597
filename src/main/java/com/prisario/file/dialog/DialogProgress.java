/*
 * A static registry of progress dialogs keyed by task id, touched only on the main thread through
 * posted runnables. The first update below total creates and shows a dialog over the given
 * activity. Later updates set the bar and counter, and the update where progress reaches total
 * removes and dismisses the dialog.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.ProgressBar;
import android.widget.TextView;

import photo.camera.beauty.makeup.camera.R;

/** Progress of a running file task, one dialog per task id, shown over the task's screen until the last item. */
public class DialogProgress extends Dialog {
    /**
     * Read and written only inside runnables posted to MAIN, so every access happens on the main
     * thread.
     */
    private static final SparseArray<DialogProgress> SHOWING = new SparseArray<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final TextView countView;

    private DialogProgress(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_file_progress);
        setCancelable(false);
        progressBar = findViewById(R.id.file_progress_bar);
        countView = findViewById(R.id.file_progress_count);
    }

    /** Called from any thread; shows, updates or, when progress reaches total, dismisses the task's dialog. */
    public static void updateProgress(Context context, int id, int progress, int total) {
        MAIN.post(() -> {
            DialogProgress dialog = SHOWING.get(id);
            // Also taken when total is 0, so an empty task never opens a dialog.
            if (progress >= total) {
                SHOWING.remove(id);
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                return;
            }
            if (dialog == null) {
                // Needs a live Activity window; otherwise this update is dropped, nothing is
                // stored, and the next update tries again.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
                dialog = new DialogProgress((Activity) context);
                SHOWING.put(id, dialog);
                dialog.show();
            }
            dialog.progressBar.setMax(total);
            dialog.progressBar.setProgress(progress);
            // E.g. 3 of 10 shows "3/10".
            dialog.countView.setText(progress + "/" + total);
        });
    }
}
