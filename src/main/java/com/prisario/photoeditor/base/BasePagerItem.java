/*
 * Subclasses set mContentView and their data, and a pager host calls attachToParent and
 * detachFromParent as pages come and go. mContentView must be set before attachToParent is called.
 * loadData mirrors the fragment version: background load, then a result on the main thread.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import executor.BackgroundExecutor;

/**
 * One page of an editor panel: a content view that is attached to and detached from a pager parent.
 */
public abstract class BasePagerItem {
    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePagerItem(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        // If the view is already a child of this parent, nothing happens. Otherwise it is first
        // taken from any old parent, because a view can have only one parent and addView would
        // refuse it.
        if (mContentView.getParent() != parent) {
            detachFromParent();
            parent.addView(mContentView);
        }
    }

    public void detachFromParent() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public void refreshData() {
    }

    /**
     * True when the page used the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs {@link #loadDataInBackgroundThread(Object)} in the background and hands the result to
     * {@link #onDataLoaded(Object, Object)} on the main thread unless the screen is finishing.
     */
    protected void loadData() {
        BackgroundExecutor.getExecutor().execute(() -> {
            final Object result = loadDataInBackgroundThread(null);
            // No null check is made here because mActivity comes from the constructor; a finishing
            // screen drops the result.
            mActivity.runOnUiThread(() -> {
                if (!mActivity.isFinishing()) {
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
