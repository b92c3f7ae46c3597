/*
 * Shows a title and a message with OK and Cancel. The four-argument constructor takes both texts
 * from the caller, and the two-argument one fills them from the restore strings. OK is passed on
 * to onConfirm, with the confirm button as its view.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.camera.beauty.makeup.camera.R;

/** Yes/no question; OK runs the given action and closes the dialog. Without a title and message it asks to restore from the trash. */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private final String title;
    private final String message;
    private final View.OnClickListener onConfirm;

    /**
     * Delegates to the full constructor with the restore title and message, so the caller supplies
     * only the action.
     */
    public ConfirmDialog(Context context, View.OnClickListener onConfirm) {
        this(context, context.getString(R.string.restore), context.getString(R.string.restore_msg), onConfirm);
    }

    public ConfirmDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        super(context);
        this.title = title;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only OK then runs onConfirm, and Cancel does
        // nothing more.
        dismiss();
        if (v.getId() == R.id.dialog_confirm) onConfirm.onClick(v);
    }
}
