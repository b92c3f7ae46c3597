/*
 * Builds a tabbed background menu from one page supplier per tab, with close and every tab wired
 * to onClick. A tab click swaps the supplier's fragment into the page container. The first show
 * opens tab 0, and later shows keep the last tab because currentTab stays set. getCurrentPage asks
 * the fragment manager rather than the pages array, so it returns whatever fragment sits in the
 * container now.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Supplier;
import androidx.fragment.app.Fragment;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.ui.base.BaseMenu;

import photo.camera.beauty.makeup.camera.R;

/**
 * The background menu of the collage and freestyle editors: tabs for colour, gradient, matte and blurred-photo
 * backgrounds, each the editor's own page fragment; close acts as back.
 */
public class CollageBgMenu extends BaseMenu implements View.OnClickListener {
    private static final int[] TABS = {R.id.bg_tab_color, R.id.bg_tab_gradient, R.id.bg_tab_matte, R.id.bg_tab_blur};
    private final Supplier<Fragment>[] pages;
    /**
     * -1 means no tab has been opened yet, and show uses it to open the first tab only once.
     */
    private int currentTab = -1;

    /** The pages in tab order: colour, gradient, matte, blur. */
    @SafeVarargs
    public CollageBgMenu(AppCompatActivity activity, Supplier<Fragment>... pages) {
        super(activity);
        this.pages = pages;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collage_bg_menu;
    }

    @Override
    public void initView() {
        view.findViewById(R.id.menu_close).setOnClickListener(this);
        for (int id : TABS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 220f);
    }

    @Override
    public void show() {
        if (currentTab < 0) {
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_close) {
            activity.onBackPressed();
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * pages needs at least one supplier per entry of TABS, since a tab index is used directly on
     * it.
     */
    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < TABS.length; i++) {
            view.findViewById(TABS[i]).setSelected(i == index);
        }
        // The supplier is asked again on every tab change. Committing now lets getCurrentPage find
        // the page at once, and allowing state loss keeps a switch after the state is saved from
        // throwing.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.bg_page_container, pages[index].get()).commitNowAllowingStateLoss();
    }

    /** The page shown, to hand the colour page colours from the picker. */
    public Fragment getCurrentPage() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.bg_page_container);
    }
}
