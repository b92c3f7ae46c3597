/*
 * Every path ends in FileTask.onAccredit with the task id: the cancel button, a failed launch, the
 * result of the system access screen, and onDestroy. The answered flag stops onDestroy from
 * sending a refusal after an answer went out. From API 30 the outcome is read back from the
 * current all-files access state. Before that, a picked tree uri is made persistent and handed to
 * ExternalStorage to decide.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.storage.ExternalStorage;
import file.FileTask;
import storage.StorageAccessUtils;

import photo.camera.beauty.makeup.camera.R;

/**
 * Asks for write access for a waiting file task ("key_task_id"): all-files access from Android 11,
 * a document tree (SD card) before. The answer resumes the task; leaving the screen refuses.
 */
public class ActivityAccredit extends Activity {
    private static final int REQUEST_ACCESS = 1;
    /**
     * -1 when the starting intent lacks key_task_id; the value is passed on unchanged either way.
     */
    private int taskId;
    /**
     * Set by answer, so onDestroy knows a result was already reported.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit);
        taskId = getIntent().getIntExtra("key_task_id", -1);
        findViewById(R.id.accredit_cancel).setOnClickListener(v -> answer(false));
        findViewById(R.id.accredit_ok).setOnClickListener(v -> requestAccess());
    }

    private void requestAccess() {
        // API 30 is Android 11: it opens this app's all-files settings page, while older versions
        // let the user pick a directory tree.
        Intent intent = Build.VERSION.SDK_INT >= 30
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName()))
                : new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        try {
            startActivityForResult(intent, REQUEST_ACCESS);
        } catch (Exception e) {
            answer(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACCESS) return;
        // The result code is ignored on this branch; the permission state after returning decides.
        if (Build.VERSION.SDK_INT >= 30) {
            answer(StorageAccessUtils.hasFullAccess());
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Persisting read and write access keeps the grant after the process restarts.
            getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            answer(ExternalStorage.handleDocumentUri(data.getData()));
        } else {
            answer(false);
        }
    }

    private void answer(boolean granted) {
        // Marked before finish, so the onDestroy that follows does not report a second time.
        answered = true;
        FileTask.onAccredit(taskId, granted);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving without an answer, by back press or system finish, counts as a refusal, so the
        // waiting task still hears back.
        if (!answered) FileTask.onAccredit(taskId, false);
        super.onDestroy();
    }
}
