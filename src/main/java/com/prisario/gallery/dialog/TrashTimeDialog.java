/*
 * Shows a dialog for choosing the trash retention value, as immediate (0), 30, 60 or a custom
 * number. getContentView seeds mTime from GalleryConfig.trashDays and highlights the matching
 * preset, or the custom row with its value filled in. Preset clicks set mTime directly. The custom
 * row and typing in the field only move the highlight. Confirm parses any custom text, rejects 0
 * or unparseable input with a toast, dismisses, and hands the resulting int to the listener. The
 * dialog writes no setting itself.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.lb.library.ToastUtil;

import photo.camera.beauty.makeup.camera.R;

public class TrashTimeDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private final OnTrashTimeSelectedListener mListener;
    private ColorImageView mImmediatelyCheck;
    private ColorImageView m30DayCheck;
    private ColorImageView m60DayCheck;
    private ColorImageView mCustomCheck;
    private EditText mCustomEdit;

    /**
     * Pending value. It starts from GalleryConfig.trashDays, and a custom entry replaces it only
     * on confirm.
     */
    private int mTime;

    public TrashTimeDialog(Context context, OnTrashTimeSelectedListener listener) {
        super(context);
        mListener = listener;
    }

    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
        mCustomCheck.setColorEnabled(true);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_trash_time, null);
        view.findViewById(R.id.immediately_layout).setOnClickListener(this);
        view.findViewById(R.id.days_30_layout).setOnClickListener(this);
        view.findViewById(R.id.days_60_layout).setOnClickListener(this);
        view.findViewById(R.id.custom_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        mImmediatelyCheck = view.findViewById(R.id.immediately_checked);
        m30DayCheck = view.findViewById(R.id.days_30_checked);
        m60DayCheck = view.findViewById(R.id.days_60_checked);
        mCustomCheck = view.findViewById(R.id.custom_checked);
        mCustomEdit = (EditText) view.findViewById(R.id.custom_edittext);
        // Attached before the prefill below, so setText re-highlights the custom row, which is
        // already highlighted at that point.
        mCustomEdit.addTextChangedListener(this);
        mTime = GalleryConfig.trashDays;

        initCheck();
        // A stored value that matches no preset appears in the field. For example, 7 selects the
        // custom row and shows "7".
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }
        return view;
    }

    private void initCheck() {
        resetCheck();
        // For example, mTime 0 highlights the immediately row, 30 and 60 highlight their own rows,
        // and 45 falls to the custom row.
        switch (mTime) {
            case 0:
                mImmediatelyCheck.setSelected(true);
                mImmediatelyCheck.setColorEnabled(true);
                break;
            case 30:
                m30DayCheck.setSelected(true);
                m30DayCheck.setColorEnabled(true);
                break;
            case 60:
                m60DayCheck.setSelected(true);
                m60DayCheck.setColorEnabled(true);
                break;
            default:
                mCustomCheck.setSelected(true);
                mCustomCheck.setColorEnabled(true);
                break;
        }
    }

    private void resetCheck() {
        mImmediatelyCheck.setSelected(false);
        mImmediatelyCheck.setColorEnabled(false);
        m30DayCheck.setSelected(false);
        m30DayCheck.setColorEnabled(false);
        m60DayCheck.setSelected(false);
        m60DayCheck.setColorEnabled(false);
        mCustomCheck.setSelected(false);
        mCustomCheck.setColorEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.immediately_layout) {
            mTime = 0;
        } else if (id == R.id.days_30_layout) {
            mTime = 30;
        } else if (id == R.id.days_60_layout) {
            mTime = 60;
        } else if (id == R.id.custom_layout) {
            // Only the highlight changes here; mTime is replaced at confirm.
            checkCustome();
            return;
        } else if (id == R.id.dialog_confirm) {
            // This class sets no length filter on the field, so a number too large for an int
            // fails to parse and is reported just like empty text.
            if (mCustomCheck.isSelected()) {
                int customTime = 0;
                try {
                    customTime = Integer.parseInt(mCustomEdit.getText().toString());
                } catch (Exception e) {
                    // invalid input leaves 0 and is reported below
                }
                // A typed 0 is rejected too, so a value of 0 can be chosen only through the
                // immediately row.
                if (customTime == 0) {
                    ToastUtil.show(mContext, R.string.input_error);
                    return;
                }
                mTime = customTime;
            }
            // The dialog is dismissed before the listener runs. The listener gets the raw int and
            // nothing is stored here.
            dismiss();
            if (mListener != null) {
                mListener.onTrashTimeSelected(mTime);
            }
            return;
        } else if (id == R.id.dialog_cancel) {
            dismiss();
            return;
        } else {
            return;
        }
        initCheck();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing in the custom field moves the highlight to the custom row.
        checkCustome();
    }

    public interface OnTrashTimeSelectedListener {
        void onTrashTimeSelected(int trashTime);
    }
}
