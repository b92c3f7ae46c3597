/*
 * Shows a dialog for picking a slide duration, either the manual play time or the auto-play time
 * depending on isAutoTime. getContentView seeds mTime from the matching GalleryConfig field,
 * limits the custom field to 2 or 3 digits, and highlights the matching preset (3, 5, 8, 10 or 15)
 * or else the custom row with its value filled in. Preset clicks set mTime directly. The custom
 * row and typing in the field only move the highlight, and the typed number is read in saveTime at
 * confirm. saveTime rejects a custom value of 0, then updates GalleryConfig, persists the value
 * through SettingsManager, notifies the listener and dismisses.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.ToastUtil;

import photo.camera.beauty.makeup.camera.R;

public class SlideTimeDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    /**
     * Chooses which setting the dialog edits: true means GalleryConfig.autoSlideTime and
     * setAutoSlideTime, false means GalleryConfig.slideTime and setSlideTime. It also picks the
     * title, hint and digit limit.
     */
    private final boolean isAutoTime;
    private final OnSlideTimeSelectedListener mListener;
    private ColorImageView m3SecondCheck;
    private ColorImageView m5SecondCheck;
    private ColorImageView m8SecondCheck;
    private ColorImageView m10SecondCheck;
    private ColorImageView m15SecondCheck;
    private ColorImageView mCustomCheck;
    private EditText mCustomEdit;

    /**
     * Current preset value. A custom value replaces it only in saveTime, once the typed text has
     * been parsed successfully.
     */
    private int mTime;

    public SlideTimeDialog(Context context, boolean isAutoTime, OnSlideTimeSelectedListener listener) {
        super(context);
        this.isAutoTime = isAutoTime;
        mListener = listener;
    }

    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
        mCustomCheck.setColorEnabled(true);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_slide_time, null);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(isAutoTime ? R.string.setting_set_auto_play_time : R.string.setting_set_play_time);
        view.findViewById(R.id.s3_layout).setOnClickListener(this);
        view.findViewById(R.id.s5_layout).setOnClickListener(this);
        view.findViewById(R.id.s8_layout).setOnClickListener(this);
        view.findViewById(R.id.s10_layout).setOnClickListener(this);
        view.findViewById(R.id.s15_layout).setOnClickListener(this);
        view.findViewById(R.id.custom_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        m3SecondCheck = view.findViewById(R.id.s3_checked);
        m5SecondCheck = view.findViewById(R.id.s5_checked);
        m8SecondCheck = view.findViewById(R.id.s8_checked);
        m10SecondCheck = view.findViewById(R.id.s10_checked);
        m15SecondCheck = view.findViewById(R.id.s15_checked);
        mCustomCheck = view.findViewById(R.id.custom_checked);
        mCustomEdit = (EditText) view.findViewById(R.id.custom_edittext);
        // The watcher is attached before the prefill below, so setText also fires afterTextChanged
        // and calls checkCustome. That is harmless, because the custom row is already the
        // highlighted one at that point.
        mCustomEdit.addTextChangedListener(this);

        int max;
        if (isAutoTime) {
            mTime = GalleryConfig.autoSlideTime;
            mCustomEdit.setHint("1-999");
            // At most three digits allows values up to 999, matching the hint; two digits caps the
            // manual time at 99. Either limit keeps parseInt well inside the int range.
            max = 3;
        } else {
            mTime = GalleryConfig.slideTime;
            mCustomEdit.setHint("1-99");
            max = 2;
        }
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(max)};

        // The plain number input class makes the keyboard offer digits only.
        mCustomEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the filter array, so the length limit set here is the only filter on
        // the field.
        mCustomEdit.setFilters(filters);
        initCheck();
        // The field is prefilled only when the stored value matches no preset. For example, a
        // stored 7 selects the custom row and shows "7" fully selected on focus, so typing
        // replaces it.
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }
        return view;
    }

    private void initCheck() {
        resetCheck();
        // For example, mTime 8 highlights the 8 row, while 0, 12 or 99 fall to the custom row.
        switch (mTime) {
            case 3:
                m3SecondCheck.setSelected(true);
                m3SecondCheck.setColorEnabled(true);
                break;
            case 5:
                m5SecondCheck.setSelected(true);
                m5SecondCheck.setColorEnabled(true);
                break;
            case 8:
                m8SecondCheck.setSelected(true);
                m8SecondCheck.setColorEnabled(true);
                break;
            case 10:
                m10SecondCheck.setSelected(true);
                m10SecondCheck.setColorEnabled(true);
                break;
            case 15:
                m15SecondCheck.setSelected(true);
                m15SecondCheck.setColorEnabled(true);
                break;
            default:
                mCustomCheck.setSelected(true);
                mCustomCheck.setColorEnabled(true);
                break;
        }
    }

    private void resetCheck() {
        m3SecondCheck.setSelected(false);
        m5SecondCheck.setSelected(false);
        m8SecondCheck.setSelected(false);
        m10SecondCheck.setSelected(false);
        m15SecondCheck.setSelected(false);
        mCustomCheck.setSelected(false);

        m3SecondCheck.setColorEnabled(false);
        m5SecondCheck.setColorEnabled(false);
        m8SecondCheck.setColorEnabled(false);
        m10SecondCheck.setColorEnabled(false);
        m15SecondCheck.setColorEnabled(false);
        mCustomCheck.setColorEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.s3_layout) {
            mTime = 3;
        } else if (id == R.id.s5_layout) {
            mTime = 5;
        } else if (id == R.id.s8_layout) {
            mTime = 8;
        } else if (id == R.id.s10_layout) {
            mTime = 10;
        } else if (id == R.id.s15_layout) {
            mTime = 15;
        } else if (id == R.id.custom_layout) {
            // Only the highlight moves here; mTime keeps its last value until saveTime reads the
            // field.
            checkCustome();
            return;
        } else if (id == R.id.dialog_confirm) {
            // saveTime decides on its own whether to dismiss, because invalid custom input keeps
            // the dialog open.
            saveTime();
            return;
        } else if (id == R.id.dialog_cancel) {
            dismiss();
            return;
        } else {
            return;
        }
        initCheck();
    }

    private void saveTime() {
        // The field is parsed only while the custom row is highlighted; otherwise the preset mTime
        // is saved as it is.
        if (mCustomCheck.isSelected()) {
            int customTime = 0;
            try {
                // The field holds at most 2 or 3 digits, so "007" parses to 7, while empty text
                // cannot be parsed at all.
                customTime = Integer.parseInt(mCustomEdit.getText().toString());
            } catch (Exception e) {
                // invalid input leaves 0 and is reported below
            }
            // Typed "0" or "00" parses to 0 and is rejected the same way as unparseable text.
            if (customTime == 0) {
                ToastUtil.show(mContext, R.string.input_error);
                // Returning without dismissing lets the user correct the value.
                return;
            }
            mTime = customTime;
        }

        // The in-memory GalleryConfig field is updated first, and then the same value is
        // persisted.
        if (isAutoTime) {
            GalleryConfig.autoSlideTime = mTime;
            SettingsManager.getInstance().setAutoSlideTime(GalleryConfig.autoSlideTime);
        } else {
            GalleryConfig.slideTime = mTime;
            SettingsManager.getInstance().setSlideTime(GalleryConfig.slideTime);
        }

        if (mListener != null) {
            // The listener receives the number as text, for example "15".
            mListener.onSlideTimeSelected(String.valueOf(mTime));
        }
        dismiss();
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

    public interface OnSlideTimeSelectedListener {
        void onSlideTimeSelected(String time);
    }
}
