/*
 * Builds an alert dialog with two number fields, prefilled from a RatioEntity's width and height.
 * Those values are passed through fragment arguments, so the framework restores them when the
 * dialog is recreated. OK parses both fields and reports them to the listener only when both are
 * positive; Cancel or invalid input just closes the dialog. Build it with create so the arguments
 * exist, and call setListener before the user can press OK.
 */
package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.entity.RatioEntity;

import photo.camera.beauty.makeup.camera.R;

/** Asks for a custom width:height ratio, starting from the given one; both sides must be positive. */
public class DialogCustomRatio extends DialogFragment {
    private static final String KEY_WIDTH = "width", KEY_HEIGHT = "height";
    /**
     * When this is null, OK closes the dialog without reporting a ratio.
     */
    private OnRatioSetListener listener;

    public interface OnRatioSetListener {
        void onRatioSet(float width, float height);
    }

    public static DialogCustomRatio create(RatioEntity ratio) {
        DialogCustomRatio dialog = new DialogCustomRatio();
        Bundle args = new Bundle();
        args.putFloat(KEY_WIDTH, ratio.getWidth());
        args.putFloat(KEY_HEIGHT, ratio.getHeight());
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnRatioSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_ratio, null);
        EditText width = view.findViewById(R.id.custom_ratio_width);
        EditText height = view.findViewById(R.id.custom_ratio_height);
        // requireArguments throws if the dialog was not made by create.
        width.setText(format(requireArguments().getFloat(KEY_WIDTH)));
        height.setText(format(requireArguments().getFloat(KEY_HEIGHT)));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.custom_ratio_title)
                .setView(view)
                .setNegativeButton(R.string.editor_exit_cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Blank or non-numeric text parses to 0, which the check below rejects.
                    float w = parse(width.getText().toString()), h = parse(height.getText().toString());
                    if (w > 0 && h > 0 && listener != null) {
                        listener.onRatioSet(w, h);
                    }
                })
                .create();
    }

    private static String format(float value) {
        // Whole values drop the fraction: 16.0 shows as "16", while 1.5 stays "1.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private static float parse(String text) {
        try {
            // trim lets " 4 " parse as 4. "NaN" parses without an exception but fails both > 0
            // checks.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
