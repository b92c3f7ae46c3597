/*
 * Shows and shares the saved pictures. Paths given in the params are used as they are. Otherwise
 * the finished SaveTaskManager's paths are used, or, while a save still runs, this screen becomes
 * its callback with share turned off. showPaths is the only place that sets paths, the status text
 * and the preview. Share sends every path through a send intent. Home goes through the params'
 * delegate, or just closes the screen when there is none.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.manager.save.SaveTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's result screen: waits for the running save (or takes the given paths), shows the picture and shares it.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveCallback {
    private static final String KEY_SHARE_PARAMS = "key_share_params";

    private ShareParams params;
    /**
     * Null until showPaths runs, so onClick checks it before sharing.
     */
    private List<String> paths;
    private ImageView imageView;
    private TextView progressView;
    private View shareButton;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(KEY_SHARE_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor_share;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(KEY_SHARE_PARAMS);
        if (params == null) {
            params = new ShareParams();
        }
        imageView = contentView.findViewById(R.id.share_image);
        progressView = contentView.findViewById(R.id.share_progress);
        shareButton = contentView.findViewById(R.id.share_button);
        contentView.findViewById(R.id.share_back).setOnClickListener(this);
        contentView.findViewById(R.id.share_home).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Given paths take priority over the save manager's state.
        if (params.getPathList() != null) {
            showPaths(params.getPathList());
        } else if (SaveTaskManager.getInstance().isFinished()) {
            showPaths(SaveTaskManager.getInstance().getSavedPaths());
        } else {
            // Share stays off until paths arrive. The current progress is shown at once, and the
            // callback brings the rest.
            shareButton.setEnabled(false);
            onProgressChanged(SaveTaskManager.getInstance().getProgress());
            SaveTaskManager.getInstance().setCallback(this);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(getString(R.string.editor_share_saving, progress));
    }

    @Override
    public void onSaveTaskEnd() {
        // Skipped while closing, so a screen on its way out is not updated.
        if (!isFinishing()) {
            showPaths(SaveTaskManager.getInstance().getSavedPaths());
        }
    }

    private void showPaths(List<String> savedPaths) {
        // A null list counts as empty, which shows the failure text and leaves share off.
        paths = savedPaths == null ? new ArrayList<>() : savedPaths;
        boolean saved = !paths.isEmpty();
        shareButton.setEnabled(saved);
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(saved ? getString(R.string.editor_share_saved, paths.get(0)) : getString(R.string.editor_share_failed));
        if (saved) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the first picture is previewed, at a quarter of each side: a 4000×3000 file
            // decodes as 1000×750.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0), options);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private Uri toUri(String path) {
        File file = new File(path);
        try {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException for a file outside the provider's paths, and then a plain
            // file URI is used instead.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private void share() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // One path sends a single stream; several send a list with ACTION_SEND_MULTIPLE. onClick
        // never calls this with an empty list.
        if (paths.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, toUri(paths.get(0)));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(toUri(path));
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Grants the receiving app read access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.editor_share_title)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_back) {
            finish();
        } else if (id == R.id.share_home) {
            if (params.getHomeDelegate() != null) {
                params.getHomeDelegate().goHome(this);
            } else {
                finish();
            }
        } else if (id == R.id.share_button && paths != null && !paths.isEmpty()) {
            share();
        }
    }
}
