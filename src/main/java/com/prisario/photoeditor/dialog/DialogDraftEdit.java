/*
 * Shows a draft as a bottom sheet with its thumbnail and three actions, and closes after any of
 * them. Delete passes a one-item list holding the draft to DraftManager.d. Edit reopens the draft
 * in the editor, collage or freestyle screen according to its type. Share starts a DraftSaveTask
 * and opens the share screen at once.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.DraftSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;

import java.io.File;

import com.prisario.photoeditor.utils.ImageLoader;

import res.IdRes;
import res.LayoutIds;

import com.lb.library.DrawableUtil;

public class DialogDraftEdit extends BaseBottomSheetDialog implements View.OnClickListener {

    private ImageView ivThumb;
    private DraftEntity draftEntity;

    public DialogDraftEdit(Context context, DraftEntity draftEntity) {
        super(context);
        this.draftEntity = draftEntity;
        // Must run here, after the super constructor: bindView runs inside that constructor, so
        // ivThumb is set by now, but draftEntity was still null at that point.
        initData();
    }

    private void initData() {
        // The thumbnail sits inside the draft's folder, so a draft path "/drafts/a" gives
        // "/drafts/a/thumb".
        String path = draftEntity.getPath().concat(File.separator).concat("thumb");
        ImageLoader.loadImage(mActivity, path, ivThumb);
    }

    @Override
    protected void bindView(View view) {
        View viewGroup = view.findViewById(IdRes.drag_handle);
        // The drag handle gets a light grey fill with 2 dp rounded corners.
        viewGroup.setBackground(DrawableUtil.createRoundDrawable(DensityUtils.dp2px(mActivity, 2), 0xffe1e1e1));

        ivThumb = view.findViewById(IdRes.iv_thumb);


        view.findViewById(IdRes.btn_delete).setOnClickListener(this);
        view.findViewById(IdRes.btn_edit).setOnClickListener(this);
        view.findViewById(IdRes.btn_share).setOnClickListener(this);
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtils.dp2px(mActivity, 16);
    }

    @Override
    protected int getHeight() {
        // Leaves a 56 dp strip above the sheet; for example, if 56 dp converts to 168 px on a 2000
        // px screen, the sheet is 1832 px tall.
        return ScreenUtil.getScreenHeight(mActivity) - DensityUtils.dp2px(mActivity, 56);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.dialog_draft_edit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_delete) {
            e8.DraftManager.d(java.util.Collections.singletonList(draftEntity));

        } else if (id == IdRes.btn_edit) {
            // Types 0, 1 and 2 open with request codes 17, 18 and 19; any other type opens nothing
            // but still dismisses.
            if (draftEntity.getType() == 0) {
                AppConfig.openEditor(mActivity, 17,
                        new EditorParams().setDraftEntity(draftEntity));
            } else if (draftEntity.getType() == 1) {
                AppConfig.openCollage(mActivity, 18,
                        new CollageParams().setDraftEntity(draftEntity));
            } else if (draftEntity.getType() == 2) {
                AppConfig.openFreestyle(mActivity, 19,
                        new FreestyleParams().setDraftEntity(draftEntity));
            }
        } else if (id == IdRes.btn_share) {
            SaveTask saveTask = new DraftSaveTask(draftEntity);
            // The save task is started before the share screen opens, and the share screen
            // receives empty ShareParams.
            SaveTaskManager.getInstance().start(saveTask);
            ShareActivity.openActivity(mActivity, new ShareParams());
        }
        dismiss();
    }
}
