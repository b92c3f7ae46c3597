/*
 * Shows one text field titled for renaming an album or a file and lets EditTextListener prefill
 * it. On OK it passes the dialog and the raw text to the listener. Cancel closes the dialog, but
 * OK leaves closing to the listener, so a rejected name keeps the field open for editing.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.camera.beauty.makeup.camera.R;

/** Rename dialog: one text field filled by the caller; OK hands the text to the listener, which closes the dialog when it accepts it. */
public class EditTextDialog extends BaseDialog implements View.OnClickListener {

    /** Fills the field when the dialog opens and receives the text on OK. */
    public interface EditTextListener {
        /**
         * Runs at the end of getContentView, after the field is found and the buttons are wired,
         * so it can set text or a selection; the default does nothing.
         */
        default void onInit(EditText editText) {
        }

        void onConfirm(Dialog dialog, String text);
    }

    /** Renames a picture or video. */
    public static final int TYPE_FILE = 0;
    /** Renames an album. */
    public static final int TYPE_ALBUM = 1;

    private final int type;
    private final EditTextListener listener;
    private EditText editText;

    public EditTextDialog(Context context, EditTextListener listener) {
        this(context, TYPE_FILE, listener);
    }

    public EditTextDialog(Context context, int type, EditTextListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

    @Override
    protected View getContentView() {
        // Any type other than TYPE_ALBUM, unknown values included, gets the file rename title.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(type == TYPE_ALBUM ? R.string.rename_album : R.string.main_rename);
        editText = view.findViewById(R.id.dialog_edit);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        listener.onInit(editText);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_confirm) {
            // The text is passed untrimmed and unchecked, and the dialog is not dismissed here.
            listener.onConfirm(this, editText.getText().toString());
        } else {
            dismiss();
        }
    }
}
