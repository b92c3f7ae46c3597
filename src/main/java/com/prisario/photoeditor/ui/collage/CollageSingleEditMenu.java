/*
 * Toolbar for editing the single collage cell that is currently selected. Every click first
 * fetches the selected cell from the CollageView and hides the menu when there is none. Otherwise
 * it either changes the cell in place and redraws the view, or hands off to the activity to open
 * another menu or an external editor for the cell's photo. show adapts the items to the photo
 * count each time the menu appears. The init flag, together with a one-time layout listener,
 * decides how the item row is scrolled.
 */
package com.prisario.photoeditor.ui.collage;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.AlbumNavigator;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.collage.CollageCell;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;

public class CollageSingleEditMenu extends BaseMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private CollageView collageView;

    private CustomHorizontalScrollView singleScrollView;
    /**
     * False until the first show; the first show leaves scrolling to the layout listener's
     * end-and-back hint, and later shows jump straight back to the start.
     */
    private boolean init;

    public CollageSingleEditMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // A fixed 72dp menu height, converted to pixels for the current density.
        return DensityUtils.dp2px(mActivity, 72.0F);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.collage_single_edit_menu;
    }

    @Override
    public void hide() {

    }


    @Override
    public void initView() {
        // Each item gets an icon, a label and this class as its click listener, so onClick
        // dispatches on the view id.
        view.findViewById(ResourceIds.edit_close).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIds.single_scroll_view);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.swap), ResourceIdsDrawable.swap, StringRes.swap, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.rotate), ResourceIdsDrawable.rotate, StringRes.rotate, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.filter), ResourceIdsDrawable.filter, StringRes.filter, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.adjust), ResourceIdsDrawable.adjust, StringRes.adjust, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.glitch), ResourceIdsDrawable.glitch, StringRes.glitch, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.paint), ResourceIdsDrawable.paint, StringRes.paint, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.zoom_out), ResourceIdsDrawable.zoom_out, StringRes.zoom_out, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.zoom_in), ResourceIdsDrawable.zoom_in, StringRes.zoom_in, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.move_left), ResourceIdsDrawable.move_left, StringRes.move_left, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.move_right), ResourceIdsDrawable.move_right, StringRes.move_right, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.move_up), ResourceIdsDrawable.move_up, StringRes.move_up, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.move_down), ResourceIdsDrawable.move_down, StringRes.move_down, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.crop), ResourceIdsDrawable.crop, StringRes.crop, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.add), ResourceIdsDrawable.add, StringRes.add, this);
        ViewUtils.bindItemWithListener(view.findViewById(ResourceIds.delete), ResourceIdsDrawable.delete, StringRes.delete, this);
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the hint runs only after the first layout pass, not on every
                // relayout.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Scroll to the end and back once to hint that the item list can scroll
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000L);
            }
        });
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        CollageCell selectCell = collageView.getCurrentLayout();

        // With no selected cell, for example after it was deleted, every button, close included,
        // just hides the menu.
        if (selectCell == null) {
            mActivity.hideMenu();
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.edit_close) {
            mActivity.hideMenu();
        } else if (id == ResourceIds.swap) {
            // Only arms swap mode on the view and closes the menu; the swap itself is carried out
            // by the CollageView.
            collageView.setSwapAction();
            mActivity.hideMenu();
        } else if (id == ResourceIds.rotate) {
            mActivity.showSingleRotateMenu();
        } else if (id == ResourceIds.filter) {
            mActivity.showFilterMenu(0);
        } else if (id == ResourceIds.adjust) {
            // Adjust opens the same filter menu as Filter and differs only in the argument passed.
            mActivity.showFilterMenu(1);
        } else if (id == ResourceIds.glitch) {
            mActivity.showGlitchMenu();
        } else if (id == ResourceIds.paint) {
            // Paint needs the current photo's real path, passed together with the numeric code the
            // external screen is opened with; without a current photo, the menu closes instead.
            if (collageView.getCurrentPhoto() != null) {
                AlbumNavigator.openPaint(mActivity, collageView.getCurrentPhoto().getRealPath(), 66);
            } else {
                mActivity.hideMenu();
            }
        } else if (id == ResourceIds.zoom_out) {
            // Nudge actions change the cell in place and keep the menu open; invalidate is what
            // makes each change visible.
            selectCell.shrinkContent();
            collageView.invalidate();
        } else if (id == ResourceIds.zoom_in) {
            selectCell.enlarge();
            collageView.invalidate();
        } else if (id == ResourceIds.move_left) {
            selectCell.moveLeft();
            collageView.invalidate();
        } else if (id == ResourceIds.move_right) {
            selectCell.moveRight();
            collageView.invalidate();
        } else if (id == ResourceIds.move_up) {
            selectCell.moveUp();
            collageView.invalidate();
        } else if (id == ResourceIds.move_down) {
            selectCell.moveDown();
            collageView.invalidate();
        } else if (id == ResourceIds.crop) {
            // Same pattern as paint, with its own numeric code.
            if (collageView.getCurrentPhoto() != null) {
                AlbumNavigator.openCrop(mActivity, collageView.getCurrentPhoto().getRealPath(), 65);
            } else {
                mActivity.hideMenu();
            }
        } else if (id == ResourceIds.add) {
            mActivity.showAddMenu(1);
        } else if (id == ResourceIds.delete) {
            // A collage keeps at least one photo: with a single photo, delete does nothing and the
            // menu stays open, although show already hides the button in that case.
            if (collageView.getCollagePhotos().size() > 1) {
                collageView.deleteCurrentPhoto();
                mActivity.hideMenu();
            }
        }

    }

    @Override
    public void show() {
        // Swap and delete are hidden when the collage holds only one photo; this is recomputed on
        // every show because the count can change between visits.
        view.findViewById(ResourceIds.swap).setVisibility(collageView.getCollagePhotos().size() > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIds.delete).setVisibility(collageView.getCollagePhotos().size() > 1 ? View.VISIBLE : View.GONE);
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;

    }
}
