/*
 * Base for editor menus. The constructor inflates the layout, the manager then calls initView,
 * show and hide, and the flags tell it where and how to place the menu. A subclass that needs data
 * calls loadData and overrides the background and main-thread hooks.
 */
package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import executor.BackgroundExecutor;

/**
 * A bottom menu of an editor screen, shown and hidden by {@link MenuManager}; its view comes from
 * {@link #getLayoutId()} and is bound in {@link #initView()}.
 */
public abstract class BaseMenu {
    protected AppCompatActivity activity;
    protected View view;

    public BaseMenu(AppCompatActivity activity) {
        this.activity = activity;
        // getLayoutId runs from this constructor before the subclass constructor body, so it must
        // not read subclass fields. Inflating with a null parent drops the root's layout params.
        this.view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    /** The menu's height in pixels; the container slides by it. */
    public abstract int getHeight();

    public View getView() {
        return view;
    }

    /** True puts the menu in the overlay container above the picture. */
    public boolean isOverlay() {
        return false;
    }

    public boolean isAnimation() {
        return true;
    }

    /** True hides the screen's action bar while the menu is up. */
    public boolean isHideActionBar() {
        return true;
    }

    public void show() {
    }

    public void hide() {
    }

    /** True when the menu used the back press; otherwise the manager hides it. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs {@link #loadDataInBackgroundThread(Object)} in the background and hands the result to
     * {@link #onDataLoaded(Object, Object)} on the main thread unless the screen is finishing.
     */
    protected void loadData() {
        BackgroundExecutor.getExecutor().execute(() -> {
            // The data argument is always null here, both in this background call and in the
            // main-thread one.
            final Object result = loadDataInBackgroundThread(null);
            activity.runOnUiThread(() -> {
                // Skips delivery to a closing screen; the background load still runs to the end.
                if (!activity.isFinishing()) {
                    onDataLoaded(null, result);
                }
            });
        });
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object result) {
    }
}
