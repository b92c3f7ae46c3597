/*
 * Shows a dialog for choosing one of six slide animation types, numbered 0 to 5. The constructor
 * reads the stored type from SettingsManager. getContentView inflates the layout, wires every row
 * and both buttons to onClick, and highlights the current choice. Each row click only changes the
 * pending type and redraws the highlights. Confirm writes the type back to SettingsManager, passes
 * the localized animation name to the listener and closes the dialog. Cancel closes it without
 * saving anything.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.SettingsManager;

import slide.SlideAnimNames;

import photo.camera.beauty.makeup.camera.R;

public class SlideAnimDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private final OnSlideAnimSelectedListener mListener;
    private ColorImageView mRandomCheck;
    private ColorImageView mFadeCheck;
    private ColorImageView mSlideCheck;
    private ColorImageView mFlipCheck;
    private ColorImageView mCubeCheck;
    private ColorImageView mCardCheck;

    /**
     * Pending selection, 0 to 5. It is written to SettingsManager only on confirm, and it is also
     * used as an index into SlideAnimNames.names.
     */
    private int type;

    public SlideAnimDialog(Context context, OnSlideAnimSelectedListener listener) {
        super(context);
        mListener = listener;
        // The stored type is read here, before any view exists, so that initCheck in
        // getContentView can highlight it as soon as the layout is built.
        type = SettingsManager.getInstance().getSlideAnimType();
    }

    /**
     * Highlights the card row, the one for type 5, after clearing the others, but leaves type
     * unchanged.
     */
    private void checkCustome() {
        resetCheck();
        mCardCheck.setSelected(true);
        mCardCheck.setColorEnabled(true);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_slide_anim, null);
        view.findViewById(R.id.random_layout).setOnClickListener(this);
        view.findViewById(R.id.fade_layout).setOnClickListener(this);
        view.findViewById(R.id.slide_layout).setOnClickListener(this);
        view.findViewById(R.id.flip_layout).setOnClickListener(this);
        view.findViewById(R.id.cube_layout).setOnClickListener(this);
        view.findViewById(R.id.card_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        mRandomCheck = view.findViewById(R.id.random_checked);
        mFadeCheck = view.findViewById(R.id.fade_checked);
        mSlideCheck = view.findViewById(R.id.slide_checked);
        mFlipCheck = view.findViewById(R.id.flip_checked);
        mCubeCheck = view.findViewById(R.id.cube_checked);
        mCardCheck = view.findViewById(R.id.card_checked);
        // This call must come after all six check fields are assigned, because resetCheck
        // dereferences each of them.
        initCheck();
        return view;
    }

    /**
     * Highlights exactly one row for the current type. For example, type 3 clears everything and
     * then marks only the flip row. A value outside 0 to 5 leaves every row cleared.
     */
    private void initCheck() {
        resetCheck();
        switch (type) {
            case 0:
                mRandomCheck.setSelected(true);
                mRandomCheck.setColorEnabled(true);
                break;
            case 1:
                mFadeCheck.setSelected(true);
                mFadeCheck.setColorEnabled(true);
                break;
            case 2:
                mSlideCheck.setSelected(true);
                mSlideCheck.setColorEnabled(true);
                break;
            case 3:
                mFlipCheck.setSelected(true);
                mFlipCheck.setColorEnabled(true);
                break;
            case 4:
                mCubeCheck.setSelected(true);
                mCubeCheck.setColorEnabled(true);
                break;
            case 5:
                mCardCheck.setSelected(true);
                mCardCheck.setColorEnabled(true);
                break;
        }
    }

    /**
     * Clears both the selected state and the colour of each row, so no earlier highlight survives
     * a redraw.
     */
    private void resetCheck() {
        mRandomCheck.setSelected(false);
        mFadeCheck.setSelected(false);
        mSlideCheck.setSelected(false);
        mFlipCheck.setSelected(false);
        mCubeCheck.setSelected(false);
        mCardCheck.setSelected(false);

        mRandomCheck.setColorEnabled(false);
        mFadeCheck.setColorEnabled(false);
        mSlideCheck.setColorEnabled(false);
        mFlipCheck.setColorEnabled(false);
        mCubeCheck.setColorEnabled(false);
        mCardCheck.setColorEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Row clicks set type and fall through to initCheck at the end. Confirm, cancel and any
        // other id return before reaching it.
        int id = v.getId();
        if (id == R.id.random_layout) {
            type = 0;
        } else if (id == R.id.fade_layout) {
            type = 1;
        } else if (id == R.id.slide_layout) {
            type = 2;
        } else if (id == R.id.flip_layout) {
            type = 3;
        } else if (id == R.id.cube_layout) {
            type = 4;
        } else if (id == R.id.card_layout) {
            type = 5;
        } else if (id == R.id.dialog_confirm) {
            // The choice is persisted before the listener runs. The listener receives the string
            // resource at names[type], so for example type 2 sends the text of names[2].
            SettingsManager.getInstance().setSlideAnimType(type);
            if (mListener != null) {
                mListener.onSlideAnimSelected(mContext.getString(SlideAnimNames.names[type]));
            }
            dismiss();
            return;
        } else if (id == R.id.dialog_cancel) {
            dismiss();
            return;
        } else {
            return;
        }
        // Redraws the highlights so that the clicked row becomes the only marked one.
        initCheck();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any text change in a watched field highlights the card row through checkCustome. The other
     * two TextWatcher callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkCustome();
    }

    public interface OnSlideAnimSelectedListener {
        void onSlideAnimSelected(String content);
    }

}
