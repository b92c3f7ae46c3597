/*
 * Shows a horizontal list of image files as background choices for the multi-fit layout. A tap
 * loads the bitmap asynchronously through ImageLoader; if that load is still the latest one, the
 * result goes into MultiFitConfigure and the activity redraws the background. attach shows the
 * panel and snapshots the current background parameters, and onBackPressed restores them unless
 * confirm has cleared needReset. needReset, selectPosition and pendingTarget are shared between
 * the adapter callbacks and the panel buttons. attach must run before onBackPressed, because
 * resetBgParams is only captured there.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import handler.BackPressHandler;

public class MultiFitBgImageView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    /**
     * Background parameters captured by attach, written back by onBackPressed while needReset is
     * still true.
     */
    private BgParams resetBgParams;
    /**
     * Set by attach and cleared only by confirm, so cancel and plain back presses roll the
     * background back to resetBgParams.
     */
    private boolean needReset;
    /**
     * Index into mFilePaths of the highlighted image, -1 when none; the adapter reads it through
     * getSelectPosition.
     */
    private int selectPosition = -1;
    /**
     * Group index handed to MultiFitBgView.selectGroupItem when the user confirms a choice.
     */
    private int openIndex;
    private BgImageAdapter bgImageAdapter;
    private View mView;
    private List<String> mFilePaths;
    /** Target of the most recent image load; loads for any other target are ignored. */
    private CustomTarget<Bitmap> pendingTarget;

    public MultiFitBgImageView(MultiFitActivity activity, MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView, int openIndex, List<String> filePaths, String title) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        this.openIndex = openIndex;
        mFilePaths = filePaths;
        mView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitBgImage, null);
        // Consume touches so they don't reach the views underneath
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.cancelButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirmButton).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIds.titleText)).setText(title);

        final RecyclerView recyclerView = mView.findViewById(ResourceIds.bgImageRecyclerView);
        int spacing = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.BgImageSelectListener() {
            @Override
            public int getSelectPosition() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(int position, String path) {
                // A new target is made for each tap, so the identity check in onResourceReady can
                // tell the latest load apart from older ones.
                CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Ignore a load superseded by a later tap or by cancel
                        if (pendingTarget != this) {
                            return;
                        }
                        multiFitConfigure.setImageBg(bitmap);
                        multiFitConfigure.setImagePath(path);
                        mActivity.refreshBackground();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };
                // The target is recorded before the load starts. If the user taps item 2 and then
                // item 5, and item 2's bitmap arrives last, that result sees a different
                // pendingTarget and is dropped, leaving item 5 applied.
                pendingTarget = target;
                ImageLoader.loadBitmap(mActivity, path, target);

                // The highlight moves as soon as the item is tapped, before the bitmap has
                // arrived.
                selectPosition = position;
            }

        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    public void attach(MultiFitPanelContainer panelContainer) {
        panelContainer.show(this, mView);
        // The snapshot is retaken each time the panel is shown, so a rollback returns to the state
        // at the most recent attach.
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // Only a bitmap background can match a list entry. indexOf gives -1 when the saved path is
        // not in mFilePaths, so nothing is highlighted. For any other background type,
        // selectPosition keeps its previous value.
        if (multiFitConfigure.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(multiFitConfigure.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Clearing pendingTarget makes any load still in flight discard its bitmap, so it
            // cannot overwrite the restored parameters.
            pendingTarget = null;
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.confirmButton) {
            needReset = false;
            // The group is only marked in the parent view when an image was actually picked.
            if (selectPosition >= 0) {
                multiFitBgView.selectGroupItem(openIndex);
            }
            mActivity.onBackPressed();
        } else if (id == ResourceIds.cancelButton) {
            mActivity.onBackPressed();
        }
    }
}
