/*
 * Template for the app's screens: onCreate runs a hook that may stop setup, makes the status bar
 * transparent when asked, builds and binds the content view, then calls onContentViewReady.
 * Subclasses supply the layout and the binding and can override the style hooks;
 * prepareContentView may be called again to rebuild the view. loadData runs subclass work off the
 * main thread and brings the result back with its tag.
 */
package com.prisario.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.StatusBarUtil;

import executor.BackgroundExecutor;

/**
 * Base screen: a hook before the content view, the layout from {@link #getLayoutId()} (0 for none),
 * {@link #bindView(View, Bundle)}, and data loaded off the main thread.
 */
public abstract class BActivity extends AppCompatActivity {

    protected View mContentView;
    /**
     * True between onResume and onPause.
     */
    protected boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true skips everything below, including onContentViewReady.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.setTransparent(this, true);
        }
        prepareContentView(savedInstanceState);
        onContentViewReady();
    }

    /**
     * Runs before any content view; true means the screen is handled (e.g. finished) and gets none.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /**
     * (Re)builds the content view from the layout and binds it; with layout 0 there is no view and
     * bindView gets null.
     */
    protected void prepareContentView(Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Inflated with no parent, so root layout attributes in the XML are dropped and
        // setContentView gives the view the full window.
        mContentView = layoutId == 0 ? null : getLayoutInflater().inflate(layoutId, null);
        // With layout 0 a view set earlier stays on screen while mContentView becomes null.
        if (mContentView != null) {
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View contentView, Bundle savedInstanceState);

    /**
     * Called once after the first content view is bound.
     */
    protected void onContentViewReady() {
    }

    /**
     * True for the screens that start the app; they skip the checks other screens make first.
     */
    protected boolean isFirstActivity() {
        return false;
    }

    /**
     * True lays the content out behind a transparent status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    /**
     * Runs {@link #loadDataInBackgroundThread(Object)} on the background executor, then hands its
     * result with the same tag to {@link #onDataLoaded(Object, Object)} on the main thread, unless
     * the screen is gone by then.
     */
    protected void loadData(final Object tag) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so it must not touch views; the tag passes through
                // unchanged so callers can tell several loads apart.
                final Object result = loadDataInBackgroundThread(tag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the screen closes is dropped; several loads
                        // may finish in any order, each with its own tag.
                        if (!isFinishing() && !isDestroyed()) {
                            onDataLoaded(tag, result);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object tag) {
        return null;
    }

    protected void onDataLoaded(Object tag, Object result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super, so subclass code run by super.onResume still sees false.
        mResumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super, so code run during the pause already sees false.
        mResumed = false;
        super.onPause();
    }
}
