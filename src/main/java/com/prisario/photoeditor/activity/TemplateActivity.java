/*
 * Runs in one of two modes, chosen by whether the params carry a template. Without one, the
 * content view is replaced by a three-column grid of catalogue templates, and the editor fields
 * stay null. With one, the view group takes the template's size, slot count and unzipped files,
 * and the buttons are wired. The add menu and the adjust pager are built on first use. Opening
 * either one hides the other. Back closes the panel first, then the menu, then the screen. Save
 * hides the controls and captures the view group scaled up to the template's width.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.MainActivity;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.template.TemplateAddMenu;
import com.prisario.photoeditor.ui.template.TemplateAdjustPager;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.OnlineConfig;

import photo.camera.beauty.makeup.camera.R;

/**
 * The poster editor: a downloaded template whose slots are filled with photos from the add menu (a tap on a slot
 * replaces its photo), with an adjust panel; saved as one picture at the template's size. Without a template it lists
 * the catalogue's templates.
 */
public class TemplateActivity extends MultiPhotoEditorActivity implements View.OnClickListener, MenuListener {
    /**
     * Null in list mode, where only the grid is shown.
     */
    private TemplateBean.Template template;
    private TemplateViewGroup templateViewGroup;
    private MenuManager menuManager;
    /**
     * Holds the adjust pager when it is open; it is hidden whenever the add menu opens.
     */
    private ViewGroup panel;
    private TemplateAddMenu addMenu;
    private TemplateAdjustPager adjustPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        PosterParams params = getEditorParams();
        template = params == null ? null : params.getTemplate();
        if (template == null) {
            // the template list: the catalogue's templates as the home's cards, each downloaded on a tap and then opened
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new GridLayoutManager(this, 3));
            MainActivity.TemplateAdapter adapter = new MainActivity.TemplateAdapter(this);
            TemplateBean templates = OnlineConfig.parseTemplate();
            adapter.setTemplates(templates == null ? null : templates.getTemplates());
            list.setAdapter(adapter);
            // Replaces the layout, so the editor views are never looked up. onBackPressed checks
            // panel and menuManager for null because of this.
            setContentView(list);
            return;
        }
        templateViewGroup = findViewById(R.id.template_view_group);
        panel = findViewById(R.id.template_panel);
        menuManager = new MenuManager(this, this);
        int slots;
        try {
            // The slot count is read from the template's type text: "3" gives 3; a missing or
            // non-numeric type gives 1.
            slots = Integer.parseInt(template.getType());
        } catch (NumberFormatException | NullPointerException e) {
            slots = 1;
        }
        templateViewGroup.setTemplate(template.getWidth(), template.getHeight(), slots, template.getUnzipPath());
        // A tap on the group with no current photo opens the add menu in type 2 (fill empty
        // slots); otherwise type 1 (replace the current photo).
        templateViewGroup.setOnClickListener(v -> showAddMenu(templateViewGroup.getCurrentPhoto() == null ? 2 : 1));
        for (int id : new int[]{R.id.template_back, R.id.template_save, R.id.template_add, R.id.template_adjust}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.template_back) {
            onBackPressed();
        } else if (id == R.id.template_save) {
            // The menu, the panel and the selection are all turned off before the capture.
            menuManager.hideMenu();
            panel.setVisibility(View.GONE);
            templateViewGroup.setSelectionShown(false);
            // The view is saved scaled to the template's width: a 1080-wide template shown 540
            // wide gives 2. A zero on either side gives 1.
            float scale = template.getWidth() > 0 && templateViewGroup.getWidth() > 0 ? template.getWidth() / (float) templateViewGroup.getWidth() : 1f;
            savePicture(templateViewGroup, scale, SettingsManager.getInstance().getDefaultSavePath(), null, null);
        } else if (id == R.id.template_add) {
            // The current template view is set before the add menu opens in fill mode.
            templateViewGroup.setAddCurrentTemplateView();
            showAddMenu(2);
        } else if (id == R.id.template_adjust) {
            menuManager.hideMenu();
            // Built once and reused; refreshData runs before each attach so it shows the current
            // state.
            if (adjustPager == null) {
                adjustPager = new TemplateAdjustPager(this, templateViewGroup);
            }
            if (panel.getVisibility() == View.VISIBLE) {
                adjustPager.detachFromParent();
                panel.setVisibility(View.GONE);
            } else {
                adjustPager.refreshData();
                adjustPager.attachToParent(panel);
                panel.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Open type 2 fills empty slots, any other replaces the selected slot's photo. */
    private void showAddMenu(int openType) {
        if (addMenu == null) {
            addMenu = new TemplateAddMenu(this, templateViewGroup);
        }
        addMenu.setOpenType(openType);
        // The panel is hidden so the menu and the panel never show together.
        panel.setVisibility(View.GONE);
        menuManager.switchMenu(addMenu);
    }

    public List<Photo> getSelectPhotos() {
        List<Photo> photos = new ArrayList<>();
        // Empty slots are skipped; the photos come back in slot order.
        for (TemplatePhoto photo : templateViewGroup.getPhotos()) {
            if (photo != null) {
                photos.add(photo.getPhoto());
            }
        }
        return photos;
    }

    @Override
    protected void onCameraPhoto(Photo photo) {
        // A camera photo goes only to an add menu that already exists; with none it is dropped.
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onMenuShown(BaseMenu menu) {
    }

    @Override
    public void onMenuHidden(BaseMenu menu) {
    }

    @Override
    public void onBackPressed() {
        // A visible panel means the adjust pager was already built, since only the adjust button
        // shows the panel.
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            adjustPager.detachFromParent();
            panel.setVisibility(View.GONE);
        } else if (menuManager == null || !menuManager.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
