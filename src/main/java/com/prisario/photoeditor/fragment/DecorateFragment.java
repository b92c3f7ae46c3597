package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.UnsupportedAction;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;

import operation.OperationManager;
import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's text tool: texts are added over the picture and styled in the text menu, each style
 * change can be undone, and Apply hands the picture with its texts back to the editor.
 */
public class DecorateFragment extends BaseFragment implements View.OnClickListener {
    private StickerView stickerView;
    private StickerTextMenuView menuView;
    private EditText textInput;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_decorate;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        OperationManager.getInstance().clear();
        stickerView = view.findViewById(R.id.decorate_sticker_view);
        stickerView.setBitmap(((PhotoEditorActivity) mActivity).getCurrentBitmap());
        textInput = view.findViewById(R.id.decorate_text_input);
        menuView = new StickerTextMenuView(mActivity, stickerView);
        ((ViewGroup) view.findViewById(R.id.decorate_menu_container)).addView(menuView);
        for (int id : new int[]{R.id.decorate_close, R.id.decorate_undo, R.id.decorate_apply, R.id.decorate_add_text}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public boolean onBack() {
        // leaving with texts on the picture asks first; agreeExit lets the next back press through
        if (stickerView.getCurrentTextSticker() != null && !agreeExit) {
            showExitDialog(new UnsupportedAction() {
                @Override
                public void perform() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decorate_close) {
            onBackPressed();
        } else if (id == R.id.decorate_add_text) {
            String text = textInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                textInput.requestFocus();
                return;
            }
            stickerView.addTextSticker(text);
            textInput.setText(null);
            menuView.refreshData();
        } else if (id == R.id.decorate_undo) {
            if (OperationManager.getInstance().undo()) {
                stickerView.invalidate();
                menuView.refreshData();
            }
        } else if (id == R.id.decorate_apply) {
            if (stickerView.getCurrentTextSticker() != null) {
                ((PhotoEditorActivity) mActivity).onBitmapChanged(stickerView.createBitmap());
            }
            agreeExit = true;
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        OperationManager.getInstance().clear();
        super.onDestroyView();
    }
}
