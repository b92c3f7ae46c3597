/*
 * A dialog that asks for a file name for a cut video, pre-filling a unique suggestion. Typed names
 * are checked against existing files, with the source video's extension appended, in the directory
 * given by MediaFileUtils.getCameraPath. An empty or already-used name only shows a toast and
 * leaves the dialog open. A valid name closes the dialog and goes to the listener with the
 * extension added.
 */
package com.prisario.gallery.module.video.cut;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

public class DialogVideoCut extends BaseDialog implements View.OnClickListener {

    private static final String CUT_MARK = "Cut_";
    private VideoCutListener listener;
    private EditText mEditText;
    /**
     * Holds a leading-dot extension such as .mp4. It is set only in getContentView when a video is
     * given.
     */
    private String extension;
    private final ImageEntity video;

    public DialogVideoCut(Context mContext, ImageEntity video, VideoCutListener listener) {
        super(mContext);
        this.video = video;
        this.listener = listener;
    }

    /**
     * The extension is appended before checking, so the same base name with a different extension
     * does not count as a clash.
     */
    private boolean isExists(String name) {
        name += extension;
        return new File(MediaFileUtils.getCameraPath(name)).exists();
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cut_video, null);
        mEditText = (EditText) view.findViewById(R.id.dialog_edittext);
        // Caps typed input at 120 characters.
        KeyboardUtils.setMaxLength(mEditText, 120);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);

        if (video != null) {
            extension = StorageUtils.getExtension(video.getPath(), true);
            // An empty extension falls back to .mp4, so a path without one still yields a usable
            // name.
            if (TextUtils.isEmpty(extension)) extension = ".mp4";
            // The suggestion starts as Cut_ plus the current milliseconds, and each clash appends
            // _m, so suffixes build up. For example, Cut_123 becomes Cut_123_1 and then
            // Cut_123_1_2. This runs for at most 999 tries, and the name from the last try is used
            // without a further check.
            String name = CUT_MARK + System.currentTimeMillis();
            for (int m = 1; m < 1000; m++) {
                if (isExists(name))
                    name = name + "_" + m;
                else break;
            }
            mEditText.setText(name);
            mEditText.setSelectAllOnFocus(true);
            KeyboardUtils.showKeyboard(mEditText, mContext);
        }
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        // Hides the keyboard however the dialog closes, whether by cancel, by confirm or by other
        // means.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideKeyboard(mEditText, mContext);
            }
        });
        return view;
    }


    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            try {
                // Any exception thrown by dismiss is ignored, so the click handler always
                // completes.
                dismiss();
            } catch (Exception e) {
            }
        } else if (id == R.id.dialog_confirm) {
            String s = mEditText.getText().toString();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(mContext, R.string.input_error);
            } else if (isExists(s)) {
                ToastUtil.show(mContext, R.string.already_exists);
            } else {
                try {
                    dismiss();
                } catch (Exception e) {
                }
                // The dialog closes before the listener runs. The listener gets the name with the
                // extension, so Cut_123 becomes Cut_123.mp4.
                if (listener != null) listener.onConfirm(s + extension);

            }
        }
    }


    public interface VideoCutListener {
        void onConfirm(String filename);
    }

    /**
     * Replaces any listener given to the constructor; null means confirm only closes the dialog.
     */
    public void setVideoCutDialogListener(VideoCutListener listener) {
        this.listener = listener;
    }

}
