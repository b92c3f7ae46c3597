/*
 * Collects a new album name, checks it and turns it into a folder path under
 * StoragePaths.getRootPath(), which goes to NewAlbumListener.onConfirm together with the dialog. A
 * bad or taken name shows a toast and keeps the dialog open. Only Cancel closes the dialog here,
 * so after a valid name the listener decides when to dismiss.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.util.StoragePaths;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;

import photo.camera.beauty.makeup.camera.R;

/** Asks for the name of a new album; OK hands the album's folder path under the storage root to the listener. */
public class NewAlbumDialog extends BaseDialog implements View.OnClickListener {

    /** Fills the name field when the dialog opens and receives the new folder path on OK. */
    public interface NewAlbumListener {
        void onInit(EditText editText);

        void onConfirm(Dialog dialog, String folderPath);
    }

    private final NewAlbumListener listener;
    private EditText editText;

    public NewAlbumDialog(Context context, NewAlbumListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.new_album);
        editText = view.findViewById(R.id.dialog_edit);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        listener.onInit(editText);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_confirm) {
            dismiss();
            return;
        }
        String name = editText.getText().toString().trim();
        // Example: "  Trips " trims to "Trips" and passes, while "" and "a/b" are refused, since a
        // slash would put the album in a subfolder.
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            ToastUtil.show(mContext, R.string.new_album_name);
            return;
        }
        // The name is appended with no separator added, so the root path has to end with one for
        // the album folder to land inside it.
        String path = StoragePaths.getRootPath() + name;
        if (AlbumHelper.hasAlbumPath(path)) {
            ToastUtil.show(mContext, R.string.album_exists);
            return;
        }
        listener.onConfirm(this, path);
    }
}
