/*
 * Asks whether count pictures are copied or moved into an album and reports the choice through
 * Listener.onChoose.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.GroupEntity;

import photo.camera.beauty.makeup.camera.R;

/** Asks whether the given number of pictures are copied or moved into the album. */
public class AddToDialog extends BaseDialog implements View.OnClickListener {
    private final int count;
    private final GroupEntity album;
    private final Listener listener;

    public interface Listener {
        void onChoose(boolean isMove);
    }

    public AddToDialog(Context context, int count, GroupEntity album, Listener listener) {
        super(context);
        this.count = count;
        this.album = album;
        this.listener = listener;
    }

    @Override
    protected View getContentView() {
        // The message string is formatted with the picture count first and the album's bucket name
        // second.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_to, null);
        ((TextView) view.findViewById(R.id.add_to_message)).setText(mContext.getString(R.string.add_to_album_msg, count, album.getBucketName()));
        view.findViewById(R.id.add_to_copy).setOnClickListener(this);
        view.findViewById(R.id.add_to_move).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs. isMove is true only for the move button, so
        // the copy button reports false.
        dismiss();
        listener.onChoose(v.getId() == R.id.add_to_move);
    }
}
