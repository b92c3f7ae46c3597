/*
 * Runs the freestyle screen. bindView adds one FreestylePhoto per launch photo to the
 * FreeStyleView and fills the blur-background list, and onClick routes tool-bar taps. Add, ratio
 * and background are menus switched by the MenuManager. Adjust is the one page held in the panel,
 * so panel visibility alone tells whether it is open. The colour picker lies over the board and
 * feeds picked colours only to the background colour page, and back closes the picker, then the
 * panel, then the open menu, before the screen.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.pager.FreestyleBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgMatteFragment;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleAdjustPager;
import com.prisario.photoeditor.ui.freestyle.FreestyleRatioMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * The freestyle editor: the chosen photos laid freely on a background, moved and scaled by touch, with menus to add,
 * replace and delete photos, set the ratio, adjust and the background; saved as one picture.
 */
public class FreestyleActivity extends MultiPhotoEditorActivity implements View.OnClickListener, MenuListener {
    /**
     * Public so the menus can reach the parent view; setRatio reshapes it.
     */
    public CollageParentView freestyleParentView;
    private FreeStyleView freeStyleView;
    private FreestyleParams params;
    private MenuManager menuManager;
    private ViewGroup panel;
    private ColorPickerView colorPickerView;
    private FreestyleAddMenu addMenu;
    private FreestyleRatioMenu ratioMenu;
    private CollageBgMenu bgMenu;
    private FreestyleAdjustPager adjustPager;
    /**
     * The ratio getCurrentRatio reports until setRatio replaces it.
     */
    private RatioEntity currentRatio = new RatioEntity(1, "1:1", 0, 1, 1);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_freestyle;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getEditorParams();
        // Ends the screen when there is nothing to edit; the fields stay null, hence the null
        // checks in onBackPressed.
        if (params == null || params.getPhotos() == null || params.getPhotos().isEmpty()) {
            finish();
            return;
        }
        freestyleParentView = findViewById(R.id.freestyle_parent_view);
        freeStyleView = findViewById(R.id.freestyle_view);
        colorPickerView = findViewById(R.id.color_picker_view);
        panel = findViewById(R.id.freestyle_panel);
        menuManager = new MenuManager(this, this);
        for (Photo photo : params.getPhotos()) {
            // Photos are added in param order, and each path also goes to the blur list.
            freeStyleView.addPhoto(new FreestylePhoto(this, photo));
            blurPictures.add(photo.getData());
        }
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorPicker(int color) {
                // A colour reaches the background colour page only while it is the menu's current
                // page; otherwise it is dropped.
                if (bgMenu != null && bgMenu.getCurrentPage() instanceof FreestyleBgColorFragment) {
                    ((FreestyleBgColorFragment) bgMenu.getCurrentPage()).setPickerColor(color);
                }
            }

            @Override
            public void onColorPickerEnd() {
            }
        });
        for (int id : new int[]{R.id.freestyle_back, R.id.freestyle_save, R.id.freestyle_add, R.id.freestyle_ratio,
                R.id.freestyle_adjust, R.id.freestyle_bg}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.freestyle_back) {
            onBackPressed();
        } else if (id == R.id.freestyle_save) {
            // Save is ignored while a photo is loading; otherwise it closes the menu and the
            // panel, then draws the board at twice its size through the base class.
            if (!freeStyleView.isLoadingPhoto()) {
                hideMenu();
                savePicture(freeStyleView, 2f, params.getSavePath(), params.getSaveListener(), params.getGoHomeDelegate());
            }
        } else if (id == R.id.freestyle_add) {
            if (addMenu == null) {
                addMenu = new FreestyleAddMenu(this, freeStyleView);
            }
            showMenu(addMenu);
        } else if (id == R.id.freestyle_ratio) {
            if (ratioMenu == null) {
                ratioMenu = new FreestyleRatioMenu(this);
            }
            showMenu(ratioMenu);
        } else if (id == R.id.freestyle_bg) {
            if (bgMenu == null) {
                bgMenu = new CollageBgMenu(this, FreestyleBgColorFragment::new, FreestyleBgGradientFragment::new,
                        FreestyleBgMatteFragment::new, FreestyleBgBlurFragment::new);
            }
            showMenu(bgMenu);
        } else if (id == R.id.freestyle_adjust) {
            // Any open menu closes first; the adjust button then toggles the panel.
            menuManager.hideMenu();
            if (adjustPager == null) {
                adjustPager = new FreestyleAdjustPager(this, freeStyleView);
            }
            if (panel.getVisibility() == View.VISIBLE) {
                hidePanel();
            } else {
                // Reloads the values from the board each time the page opens, since photos may
                // have changed while it was closed.
                adjustPager.refreshData();
                adjustPager.attachToParent(panel);
                panel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showMenu(BaseMenu menu) {
        // Hiding the panel first keeps it and a menu from showing together.
        hidePanel();
        menuManager.switchMenu(menu);
    }

    private void hidePanel() {
        // The adjust page is all the panel holds, so detaching it empties the panel.
        if (adjustPager != null) {
            adjustPager.detachFromParent();
        }
        panel.setVisibility(View.GONE);
    }

    /**
     * Closes the adjust panel as well as the menu.
     */
    public void hideMenu() {
        menuManager.hideMenu();
        hidePanel();
    }

    public List<Photo> getSelectPhotos() {
        List<Photo> photos = new ArrayList<>();
        // A new list in the board's photo order; changing it does not change the board.
        for (FreestylePhoto photo : freeStyleView.getPhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        freestyleParentView.setRatio(ratio.getWidth() / ratio.getHeight());
    }

    /** Lets the user pick a background colour from the board with a ring over it. */
    public void onColorPickerStart() {
        // Width and height are held at 1 or more because Bitmap.createBitmap rejects a zero size,
        // which the board has before layout.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, freeStyleView.getWidth()),
                Math.max(1, freeStyleView.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        // Draws the board as it looks now; the picker samples this snapshot, not the live view.
        freeStyleView.draw(new android.graphics.Canvas(bitmap));
        colorPickerView.setCurrentBitmap(bitmap);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.reset();
    }

    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCameraPhoto(Photo photo) {
        // Camera photos reach only the add menu; if that menu was never opened, they are dropped.
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onMenuShown(BaseMenu menu) {
    }

    @Override
    public void onMenuHidden(BaseMenu menu) {
        // Closing any menu also closes the picker.
        onColorPickerEnd();
    }

    @Override
    public void onBackPressed() {
        if (colorPickerView != null && colorPickerView.getVisibility() == View.VISIBLE) {
            onColorPickerEnd();
        } else if (panel != null && panel.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else if (menuManager == null || !menuManager.handleBackPress()) {
            // Falls through to the base class, which closes a photo preview before the screen
            // itself.
            super.onBackPressed();
        }
    }
}
