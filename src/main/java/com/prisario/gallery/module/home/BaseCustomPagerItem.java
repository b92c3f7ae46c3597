/*
 * Base for home pager pages that own an operation title view and react to clicks, and supplies a
 * shared album rename dialog. attachToParent refreshes mOperationTitleView through
 * getOperationTitleView and then calls load. isInEdit, onClick and stopSelectModel are do-nothing
 * defaults that subclasses override.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.ImageOperations;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtil;

import photo.camera.beauty.makeup.camera.R;

public abstract class BaseCustomPagerItem extends HomePageItem implements View.OnClickListener {

    protected View mOperationTitleView;


    public BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // getOperationTitleView can be overridden, so a subclass may supply the view here; load is
        // called only after the page is attached.
        mOperationTitleView = getOperationTitleView();
        load();
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    public boolean isInEdit() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public void stopSelectModel() {

    }
    /**
     * A blank or whitespace-only name shows a toast and keeps the dialog open. Any other name is
     * passed to renameGroup, select mode ends only when that returns true, and the dialog closes
     * either way.
     */
    public void showEditDialog(final GroupEntity group) {
        Dialog dialog = new EditTextDialog(mActivity, new EditTextDialog.EditTextListener() {
            @Override
            public void onInit(EditText editText) {
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String newAlbumName) {
                if (TextUtils.isEmpty(newAlbumName.trim())) {
                    ToastUtil.show(mActivity, R.string.new_album_name);
                } else {
                    if (ImageOperations.renameGroup(group, newAlbumName)) {
                        stopSelectModel();
                    }
                    dialog.dismiss();
                }
            }
        });
        // Any exception from show is printed and otherwise ignored.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
