package com.prisario.photoeditor.model.download;

import android.app.Activity;

import com.lb.library.AppUtil;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's download facade and its prompts.
 */
public class DownloadManager {

    /**
     * Tells the user that newer online content needs a newer app, offering the store page.
     */
    public static void showDownloadPrompt(final Activity activity) {
        CommenMaterialDialog.DialogParams params = CommenMaterialDialog.DialogParams.create(activity);
        params.title = activity.getString(R.string.download_prompt_title);
        params.message = activity.getString(R.string.download_prompt_message);
        params.positiveButtonText = activity.getString(R.string.download_prompt_update);
        params.negativeButtonText = activity.getString(android.R.string.cancel);
        params.positiveButtonListener = (dialog, which) -> AppUtil.openStoreLink(activity, AppUtil.getStoreLink(activity.getPackageName()));
        CommenMaterialDialog.showCommenDialog(activity, params);
    }
}
