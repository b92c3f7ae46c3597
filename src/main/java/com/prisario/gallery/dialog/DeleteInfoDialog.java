/*
 * Builds a delete confirmation on the shared confirm layout. Its title is the delete string, and
 * its message is formatted with images.size(). OK runs onDelete after the dialog closes, and
 * Cancel only closes it.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/** Asks whether to delete the given pictures, naming how many; OK runs the delete action and closes the dialog. */
public class DeleteInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept by reference, and only its size is used, read when the content view is built; for
     * example, 3 pictures give a message formatted with 3.
     */
    private final List<ImageEntity> images;
    private final View.OnClickListener onDelete;

    public DeleteInfoDialog(Context context, List<ImageEntity> images, View.OnClickListener onDelete) {
        super(context);
        this.images = images;
        this.onDelete = onDelete;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.delete);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(mContext.getString(R.string.delete_count_msg, images.size()));
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm) onDelete.onClick(v);
    }
}
