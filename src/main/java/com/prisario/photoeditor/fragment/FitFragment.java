/*
 * Runs the fit tool over the editor's current picture. Binding loads that bitmap into the FitView
 * and sends the close, confirm and five menu buttons to onClick. Each menu button builds its menu
 * once, keeps it in a field, and switches to it through a MenuManager that is made on first use.
 * The menus that change the frame get the FitView, and they call back here for the ratio, the blur
 * picture list and the colour picker. Confirm sets agreeExit before leaving, so onBack stops
 * routing the back press to the menus.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.fit.FitBgMenu;
import com.prisario.photoeditor.ui.fit.FitBorderMenu;
import com.prisario.photoeditor.ui.fit.FitPositionMenu;
import com.prisario.photoeditor.ui.fit.FitRatioMenu;
import com.prisario.photoeditor.ui.fit.FitShadowMenu;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * The fit tool, in the editor's fit_fragment_container: the photo on a frame of a chosen ratio with
 * a background, border, shadow and position, each set from its menu. Confirm hands the frame to
 * the editor as its new picture.
 */
public class FitFragment extends BaseFragment implements View.OnClickListener, MenuListener {
    public FitView fitView;
    private PhotoEditorActivity editor;
    /**
     * The ratio menu reads this back through getCurrentRatio. It starts as the 1:1 entry and
     * changes only through setRatio.
     */
    private RatioEntity currentRatio = new RatioEntity(1, "1:1", 0, 1, 1);
    /**
     * Holds picture paths with the newest first and no repeats. It lives as long as the fragment,
     * so the background menu can list the same pictures each time it opens.
     */
    private final List<String> backgroundBlurPictures = new ArrayList<>();
    private MenuManager menuManager;
    private FitTwoLevelView twoLevelView;
    private BaseMenu ratioMenu, bgMenu, borderMenu, shadowMenu, positionMenu;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editor = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_fit;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root consumes every touch that no child takes, so those touches never reach the
        // views behind the fragment.
        view.setOnTouchListener((v, event) -> true);
        fitView = view.findViewById(R.id.fit_view);
        fitView.setOriginalBitmap(editor.getCurrentBitmap(), true);
        // The two-level container and the bottom bar are wrapped once here and handed only to the
        // border menu.
        twoLevelView = new FitTwoLevelView((FrameLayout) view.findViewById(R.id.fit_two_level_container), (FrameLayout) view.findViewById(R.id.fit_bottom_bar));
        // All seven buttons share one listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.fit_close, R.id.fit_confirm, R.id.fit_ratio, R.id.fit_background, R.id.fit_border, R.id.fit_shadow, R.id.fit_position}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Keeps the entity for getCurrentRatio and reshapes the frame to its width and height, so the
     * stored ratio and the drawn frame stay in step.
     */
    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        fitView.setRatio(ratio.getWidth(), ratio.getHeight());
    }

    /** Pictures the user picked for the blur background, newest first. */
    public void addBackgroundBlurPicture(Photo photo) {
        // Removing the path before inserting it at the front moves a picture that is picked again
        // rather than listing it twice. Picking A, then B, then A gives [A, B].
        backgroundBlurPictures.remove(photo.getData());
        backgroundBlurPictures.add(0, photo.getData());
    }

    public List<String> getBackgroundBlurPictures() {
        // Returns the live list rather than a copy, so callers see later additions.
        return backgroundBlurPictures;
    }

    public void hideMenu() {
        // Does nothing until some menu has been opened, because only showMenu creates the manager.
        if (menuManager != null) {
            menuManager.hideMenu();
        }
    }

    /** A touch on the frame now picks the background colour. */
    public void onColorPickerStart() {
        fitView.setColorPickerEnabled(true);
    }

    public void onColorPickerEnd() {
        fitView.setColorPickerEnabled(false);
    }

    private void showMenu(BaseMenu menu) {
        if (menuManager == null) {
            // the menu containers are in this fragment's view, found once it is attached
            menuManager = new MenuManager(editor, this);
        }
        menuManager.switchMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // Every click ends colour picking first, so a picker left on by the background menu cannot
        // catch later touches on the frame.
        onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.fit_close) {
            onBackPressed();
        } else if (id == R.id.fit_confirm) {
            // Set before the back press so onBack returns false and lets the press through, even
            // while a menu is open.
            agreeExit = true;
            // The frame rendered by createSaveBitmap replaces the editor's picture before the
            // fragment leaves.
            editor.onBitmapChanged(fitView.createSaveBitmap());
            onBackPressed();
        } else if (id == R.id.fit_ratio) {
            // Each menu is built on its first tap and reused afterwards, so it keeps its state
            // between taps.
            showMenu(ratioMenu != null ? ratioMenu : (ratioMenu = new FitRatioMenu(editor, this)));
        } else if (id == R.id.fit_background) {
            showMenu(bgMenu != null ? bgMenu : (bgMenu = new FitBgMenu(editor, this, fitView)));
        } else if (id == R.id.fit_border) {
            showMenu(borderMenu != null ? borderMenu : (borderMenu = new FitBorderMenu(editor, this, fitView, twoLevelView)));
        } else if (id == R.id.fit_shadow) {
            showMenu(shadowMenu != null ? shadowMenu : (shadowMenu = new FitShadowMenu(editor, this, fitView)));
        } else if (id == R.id.fit_position) {
            showMenu(positionMenu != null ? positionMenu : (positionMenu = new FitPositionMenu(editor, this, fitView)));
        }
    }

    @Override
    public boolean onBack() {
        // Returns true only when an open menu consumes the back press. After confirm, or before
        // any menu exists, it returns false.
        return !agreeExit && menuManager != null && menuManager.handleBackPress();
    }

    @Override
    public void onMenuShown(BaseMenu menu) {
    }

    @Override
    public void onMenuHidden(BaseMenu menu) {
    }
}
