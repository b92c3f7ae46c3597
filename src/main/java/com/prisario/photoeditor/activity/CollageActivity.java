/*
 * Runs the grid collage screen. bindView turns the launch params into CollagePhoto cells on the
 * CollageView and fills the blur-background list, then onClick routes tool-bar taps. Tools come in
 * two kinds that never show together: menus switched through the MenuManager, and the border and
 * spacing pages held in the panel and tracked by currentPanel. The colour picker lies over the
 * collage and sends each picked colour to whichever is open, the border page or the background
 * colour page. Menus and pages are built on first use and then reused, so their state lasts
 * between openings.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.pager.CollageBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgColorFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgMatteFragment;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageBorderMenu;
import com.prisario.photoeditor.ui.collage.CollageRatioMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.collage.CollageSpacingMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageCell;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * The grid collage editor: the chosen photos in a layout on a background, with menus to add and replace photos, set
 * the ratio, the border, padding, spacing and corners, the background, and to edit one cell; saved as one picture.
 */
public class CollageActivity extends MultiPhotoEditorActivity implements View.OnClickListener, MenuListener {
    /**
     * Public so the collage menus can reach the parent view; setRatio changes its shape.
     */
    public CollageParentView collageParentView;
    private CollageView collageView;
    private CollageParams params;
    private MenuManager menuManager;
    private ViewGroup panel;
    /**
     * The page attached to the panel now, or null while the panel is hidden; showPanel compares
     * against it to toggle.
     */
    private BasePagerItem currentPanel;
    private ColorPickerView colorPickerView;
    private CollageAddMenu addMenu;
    private CollageRatioMenu ratioMenu;
    private CollageBgMenu bgMenu;
    private CollageSingleEditMenu singleEditMenu;
    private CollageSingleRotateMenu singleRotateMenu;
    private CollageBorderMenu borderMenu;
    private CollageSpacingMenu spacingMenu;
    /**
     * The ratio the screen starts with; getCurrentRatio returns it until setRatio replaces it.
     */
    private RatioEntity currentRatio = new RatioEntity(1, "1:1", 0, 1, 1);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // Missing or empty params end the screen at once, and the return leaves every view field
        // null, which is why onBackPressed checks colorPickerView and menuManager for null.
        params = getEditorParams();
        if (params == null || params.getPhotos() == null || params.getPhotos().isEmpty()) {
            finish();
            return;
        }
        collageParentView = findViewById(R.id.collage_parent_view);
        collageView = findViewById(R.id.collage_view);
        colorPickerView = findViewById(R.id.color_picker_view);
        panel = findViewById(R.id.collage_panel);
        menuManager = new MenuManager(this, this);
        List<CollagePhoto> photos = new ArrayList<>();
        for (Photo photo : params.getPhotos()) {
            // Each photo becomes one cell in param order, and its path is also offered as a blur
            // background.
            photos.add(new CollagePhoto(this, photo));
            blurPictures.add(photo.getData());
        }
        collageView.setPhotos(photos);
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorPicker(int color) {
                // The border page gets the colour only while it is the attached panel; otherwise
                // the colour goes to the background menu if its current page is the colour page,
                // and is dropped in every other case.
                if (currentPanel == borderMenu && borderMenu != null) {
                    borderMenu.setPickerColor(color);
                } else if (bgMenu != null && bgMenu.getCurrentPage() instanceof CollageBgColorFragment) {
                    ((CollageBgColorFragment) bgMenu.getCurrentPage()).setPickerColor(color);
                }
            }

            @Override
            public void onColorPickerEnd() {
            }
        });
        for (int id : new int[]{R.id.collage_back, R.id.collage_save, R.id.collage_add, R.id.collage_ratio, R.id.collage_border,
                R.id.collage_spacing, R.id.collage_bg}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collage_back) {
            onBackPressed();
        } else if (id == R.id.collage_save) {
            save();
        } else if (id == R.id.collage_add) {
            // Open type 0, so the menu adds photos instead of replacing one.
            showAddMenu(0);
        } else if (id == R.id.collage_ratio) {
            if (ratioMenu == null) {
                ratioMenu = new CollageRatioMenu(this);
            }
            showMenu(ratioMenu);
        } else if (id == R.id.collage_bg) {
            if (bgMenu == null) {
                bgMenu = new CollageBgMenu(this, CollageBgColorFragment::new, CollageBgGradientFragment::new, CollageBgMatteFragment::new,
                        CollageBgBlurFragment::new);
            }
            showMenu(bgMenu);
        } else if (id == R.id.collage_border) {
            if (borderMenu == null) {
                borderMenu = new CollageBorderMenu(this, collageView);
            }
            showPanel(borderMenu);
        } else if (id == R.id.collage_spacing) {
            if (spacingMenu == null) {
                spacingMenu = new CollageSpacingMenu(this, collageView);
            }
            // Reloads the spacing values from the collage view before each showing, since they may
            // have changed after the page was built.
            spacingMenu.refreshData();
            showPanel(spacingMenu);
        }
    }

    private void showMenu(BaseMenu menu) {
        // Closing the panel first keeps a panel and a menu from showing at once, and it also hides
        // the colour picker.
        hidePanel();
        menuManager.switchMenu(menu);
    }

    /** Border and spacing are panels above the tool bar; picking the shown one again closes it. */
    private void showPanel(BasePagerItem item) {
        // The menu closes in both branches, so tapping the button of the open page leaves both the
        // menu and the panel closed.
        menuManager.hideMenu();
        if (currentPanel == item) {
            hidePanel();
            return;
        }
        // Detaches the page attached before, so the panel holds one page at a time.
        hidePanel();
        currentPanel = item;
        item.attachToParent(panel);
        panel.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        if (currentPanel != null) {
            currentPanel.detachFromParent();
            currentPanel = null;
        }
        panel.setVisibility(View.GONE);
        // Ends any colour pick, because the picker feeds the page being closed.
        onColorPickerEnd();
    }

    /** A tap on a cell opens the single-cell menu; a tap beside the cells closes it. */
    public void onCellSelected(CollageCell cell) {
        if (cell == null) {
            // A null cell means the tap hit no cell.
            hideMenu();
        } else {
            if (singleEditMenu == null) {
                singleEditMenu = new CollageSingleEditMenu(this, collageView);
            }
            showMenu(singleEditMenu);
        }
    }

    /** Open type 0 adds the picked photos, 1 replaces the selected cell's photo. */
    public void showAddMenu(int openType) {
        if (addMenu == null) {
            addMenu = new CollageAddMenu(this, collageView);
        }
        addMenu.setOpenType(openType);
        showMenu(addMenu);
    }

    public void showSingleRotateMenu() {
        if (singleRotateMenu == null) {
            singleRotateMenu = new CollageSingleRotateMenu(this, collageView);
        }
        showMenu(singleRotateMenu);
    }

    /** This version has no per-cell filter or glitch menu: the request just closes the cell menu. */
    public void showFilterMenu(int type) {
        hideMenu();
    }

    public void showGlitchMenu() {
        hideMenu();
    }

    public void hideMenu() {
        menuManager.hideMenu();
    }

    public List<Photo> getSelectPhotos() {
        List<Photo> photos = new ArrayList<>();
        // Builds a new list in the view's cell order; changing it does not change the collage.
        for (CollagePhoto photo : collageView.getCollagePhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        // Hands the parent view the width divided by the height, and the parent view reshapes the
        // collage area from that.
        collageParentView.setRatio(ratio.getWidth() / ratio.getHeight());
    }

    /** Lets the user pick a colour from the collage with a ring over it. */
    public void onColorPickerStart() {
        // Snapshots the collage as it is now; the picker samples this bitmap, so later changes
        // show only after the next start.
        colorPickerView.setCurrentBitmap(collageView.createBitmap());
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.reset();
    }

    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCameraPhoto(Photo photo) {
        if (addMenu != null) {
            // Camera photos go only to the add menu; if that menu was never opened, the photo is
            // dropped.
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onMenuShown(BaseMenu menu) {
    }

    @Override
    public void onMenuHidden(BaseMenu menu) {
        // Any menu closing also closes the picker, so a pick never outlasts the menu it feeds.
        onColorPickerEnd();
    }

    @Override
    public void onBackPressed() {
        if (colorPickerView != null && colorPickerView.getVisibility() == View.VISIBLE) {
            onColorPickerEnd();
        } else if (currentPanel != null) {
            hidePanel();
        } else if (menuManager == null || !menuManager.handleBackPress()) {
            super.onBackPressed();
        }
    }

    /** Saves the background with the collage on it, at twice the screen size. */
    private void save() {
        // A save tap does nothing while a cell's photo is still loading.
        if (collageView.isLoadingPhoto()) {
            return;
        }
        hideMenu();
        hidePanel();
        // Called on the collage view just before it is drawn for saving.
        collageView.setAddCurrentLayout();
        // Scale 2 makes the output twice the view's size on each side.
        savePicture(findViewById(R.id.collage_view), 2f, params.getSavePath(), params.getSaveListener(), params.getGoHomeDelegate());
    }
}
