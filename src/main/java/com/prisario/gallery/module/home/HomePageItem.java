/*
 * Base for a home page panel whose content view is added to a parent, loads data off the UI thread
 * and hands the result back on the UI thread. attachToParent marks the item live, adds the content
 * view once and starts a load. run calls loadInBackground on the background executor, then posts
 * onLoadEnded to the activity. The mDestoryed flag, read from both threads, drops a load that
 * starts or finishes after detachFromParent.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import executor.BackgroundExecutor;

import popup.ListPopupMenu;
import popup.PopupItem;

public abstract class HomePageItem implements Runnable, ListPopupMenu.OnMenuItemClickListener {
    protected BaseActivity mActivity;
    protected View mContentView;
    /**
     * Starts true, so a load() before the first attachToParent does nothing. It is atomic because
     * the executor thread and the UI thread both read it.
     */
    private final AtomicBoolean mDestoryed = new AtomicBoolean(true);

    public HomePageItem(BaseActivity activity) {
        this.mActivity = activity;
    }

    public void load() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    public void attachToParent(ViewGroup parent) {
        // Cleared before load() below, otherwise run would return at once.
        mDestoryed.set(false);
        if (mContentView == null) {
            mContentView = getContentView();
        }
        // Keeps the same view from being added twice when attach is called again without a detach.
        if (mContentView.getParent() == null) {
            parent.addView(mContentView);
        }
        load();
    }

    public void detachFromParent() {
        mDestoryed.set(true);
        if (mContentView != null && mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public List<PopupItem> getBottomMorePopupItem() {
        return null;
    }

    public List<PopupItem> getBottomSubPopupItem() {
        return null;
    }

    public View getContentView() {
        return mContentView;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    public List<PopupItem> getForthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    public SharedElement getShareElement(int i) {
        return null;
    }

    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }

    protected Object loadInBackground() {
        return null;
    }

    public abstract boolean onBackPressed();

    protected void onLoadEnded(Object data) {
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View view) {
    }

    @Override
    public void run() {
        // Checked again on the UI thread below because a detach can happen while loadInBackground
        // runs, and a late result is then dropped.
        if (mDestoryed.get()) {
            return;
        }
        Object result = loadInBackground();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDestoryed.get()) {
                    onLoadEnded(result);
                }
            }
        });
    }

    public int scrollToItem(ImageEntity imageEntity) {
        return -1;
    }
}
