/*
 * Bottom bar for the photo and video edit screens, with beauty, filter, sticker and style buttons
 * plus either a cut button (video) or an edit button (other activities). A tap first checks the
 * media given through setResult. It then asks the BottomOverlayManager to open the matching
 * overlay, or starts the taken action after a feature ad. setResult must be called before any
 * button is tapped, since onClick reads mBaseTaken without a null check.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;

import app.capture.BaseTaken;
import app.camera.common.AdManager;
import app.camera.common.VideoFormats;

import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

public class EditBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {

    private BaseTaken mBaseTaken;
    private DeleteInfoDialog dialog;

    public EditBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_EDIT;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_edit, null);
        OperationItemView beauty = rootView.findViewById(R.id.fu_edit_beauty);
        // The four operation icons start white; explainTag later retints them when a theme is
        // applied.
        ImageViewCompat.setImageTintList(beauty.getImageView(), ColorStateList.valueOf(Color.WHITE));
        beauty.setOnClickListener(this);
        OperationItemView filter = rootView.findViewById(R.id.fu_edit_filter);
        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);
        OperationItemView sticker = rootView.findViewById(R.id.fu_edit_sticker);
        ImageViewCompat.setImageTintList(sticker.getImageView(), ColorStateList.valueOf(Color.WHITE));
        sticker.setOnClickListener(this);
        OperationItemView style = rootView.findViewById(R.id.fu_edit_style);
        ImageViewCompat.setImageTintList(style.getImageView(), ColorStateList.valueOf(Color.WHITE));
        style.setOnClickListener(this);
        View cut = rootView.findViewById(R.id.fu_edit_cut);
        View edit = rootView.findViewById(R.id.fu_edit_edit);
        // Video edit shows cut only when not opened from the save screen, and it never shows edit.
        // Any other activity shows edit and hides cut.
        if (mActivity instanceof FUVideoEditActivity) {
            if (((FUVideoEditActivity) mActivity).isEditFromSave()) {
                cut.setVisibility(View.GONE);
            } else {
                cut.setOnClickListener(this);
                cut.setVisibility(View.VISIBLE);
            }
            edit.setVisibility(View.GONE);
        } else {
            edit.setOnClickListener(this);
            edit.setVisibility(View.VISIBLE);
            cut.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {
        // Themes views by tag. The bottom background gets the bottom offset color, and operation
        // items get the theme text color on both icon and label. The expanded background gets a
        // drawable built for OVERLAY_EDIT.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomOffset());
            return;
        }
        if ("operationItemView".equals(tag)) {
            OperationItemView itemView = ((OperationItemView) view);
            ImageViewCompat.setImageTintList(itemView.getImageView(), ColorStateList.valueOf(theme.getTextColor(theme.isBottomOverlay())));
            itemView.getTextView().setTextColor(theme.getTextColor(theme.isBottomOverlay()));
        }else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.createBackground(getOverlayType()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Unlike the base class, which sizes and places the take button, this passes -1 for the
        // first three values and 0 for the fourth to TakenButton.setLocation.
        return new int[]{-1,-1,-1,0};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cut skips the format check below and opens the cutter for the current entity.
        if (id == R.id.fu_edit_cut) {
            VideoCutActivity.open(mActivity, mBaseTaken.getImageEntity());
        } else {
            ImageEntity image = mBaseTaken.getImageEntity();
            // A non-image entity whose path is not a known video format shows a tip and stops. A
            // null entity passes this check.
            if (image != null && !image.isImage() && !VideoFormats.isVideoFile(image.getPath())) {
                ToastUtil.show(mActivity, R.string.video_edit_format_tips);
                return;
            }
            if (id == R.id.fu_edit_beauty) {
                mCameraBottomController.showItemOverlay(-1, true);
            } else if (id == R.id.fu_edit_filter) {
                mCameraBottomController.showStyle(true);
            } else if (id == R.id.fu_edit_sticker) {
                mCameraBottomController.showText("sticker",true);
            } else if (id == R.id.fu_edit_edit) {
                // Edit acts only when there is an entity; mBaseTaken.start runs from the Runnable
                // handed to AdManager.showFeatureAd.
                if (image != null) {
                    AdManager.showFeatureAd(mActivity, false, new Runnable() {
                        @Override
                        public void run() {
                            mBaseTaken.start();
                        }
                    });
                }
            }  else if (id == R.id.fu_edit_style) {
                mCameraBottomController.showOverlay11(true);
            }
        }
    }

    public void setResult(BaseTaken taken) {
        mBaseTaken = taken;
    }

}
