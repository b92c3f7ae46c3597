/*
 * Wraps a WebView in a layout with a progress bar and a state panel, and swaps the page for that
 * panel when a load fails or the device is offline. The constructor inflates the layout,
 * configures the WebView settings and installs two clients: a chrome client that drives the
 * progress bar and a view client that hides the error panel on page start and shows it on error.
 * Page events and the back and forward calls all feed notifyStackChanged, which tells a listener
 * about history changes only when they differ from the last report. Hosts call onResume, onPause
 * and onDestroy to mirror their lifecycle, and onResume is what attaches the long-click listener.
 */
package com.braratra.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.Layouts;
import com.lb.library.NetworkUtil;
import com.lb.library.Strings;
import com.lb.library.ViewIds;

import task.TaskScheduler;

public class SimpleWebView extends FrameLayout {

    /**
     * When false, a load error only hides the progress bar and leaves the page visible; the
     * offline branch of loadUrl ignores this flag.
     */
    private boolean mShowErrorView = true;

    // 进度条
    private ProgressBar mProgressBar;

    // 加载界面状态
    private TextView mStateTip;
    private View mStateLayout;

    // WebView
    private WebView mWebView;

    // 加载失败的错误消息
    private String mLoadFailedMessage;

    // 栈变化监听
    private OnStackChangedListener mOnStackChangedListener;
    /**
     * Last reported history states as 1 or 0; -1 means nothing has been reported yet, so the first
     * check always differs and fires.
     */
    private int mBackState = -1;
    private int mForwardState = -1;

    // 长按监听
    private OnWebLongClickListener mOnWebLongClickListener;

    /**
     * Turns a plain view long click into the hit-test result of the touched page element;
     * returning false leaves the event unconsumed.
     */
    private final OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnWebLongClickListener != null) {
                return mOnWebLongClickListener.onLongClick(mWebView.getHitTestResult());
            }
            return false;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, Layouts.simpleWebView, this);
        mProgressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        mStateLayout = findViewById(ViewIds.stateLayout);
        mStateTip = (TextView) findViewById(ViewIds.stateTip);
        mWebView = (WebView) findViewById(ViewIds.webView);
        WebSettings settings = mWebView.getSettings();

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // -1 is the value of WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows only while a load is in progress: a value of 45 shows it, while 0
                // or 100 hides it.
                mProgressBar.setVisibility(newProgress == 0 || newProgress == 100 ? INVISIBLE : VISIBLE);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(INVISIBLE);
                notifyStackChanged();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page clears any earlier error panel so the WebView is visible again.
                showErrorView(false);
                notifyStackChanged();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                mProgressBar.setVisibility(INVISIBLE);
                // A custom message set through setLoadFailedMessage wins; null falls back to the
                // library's default load-failed text.
                if(mShowErrorView) {
                    showErrorView(true);
                    if (mLoadFailedMessage != null) {
                        mStateTip.setText(mLoadFailedMessage);
                    } else {
                        mStateTip.setText(Strings.loadFailed);
                    }
                }
                notifyStackChanged();
            }

        });
    }

    /**
     * Converts canGoBack and canGoForward to 1 or 0 and compares them with the stored pair, so
     * repeated page events with unchanged history send nothing; with no listener the stored pair
     * is left untouched.
     */
    private void notifyStackChanged() {
        if (mOnStackChangedListener == null) {
            return;
        }
        final int backState = canGoBack() ? 1 : 0;
        final int forwardState = canGoForward() ? 1 : 0;
        if (mBackState == backState && mForwardState == forwardState) {
            return;
        }

        mBackState = backState;
        mForwardState = forwardState;
        // The states are captured as finals and delivered after a delay of 100 under a fixed tag,
        // which onDestroy cancels; the listener is checked again because it may have been cleared
        // in the meantime.
        TaskScheduler.postDelayed("SimpleWebView-Stack", new Runnable() {
            @Override
            public void run() {
                if (mOnStackChangedListener != null) {
                    mOnStackChangedListener.onStackChanged(backState == 1, forwardState == 1);
                }
            }
        }, 100);
    }

    private void showErrorView(boolean show) {
        if (show) {
            mStateLayout.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
        } else {
            mStateLayout.setVisibility(GONE);
            mWebView.setVisibility(VISIBLE);
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void goBack() {
        mWebView.goBack();
        notifyStackChanged();
    }

    public void goForward() {
        mWebView.goForward();
        notifyStackChanged();
    }

    public void loadUrl(String url) {
        // When offline, nothing loads and the state panel shows the network message, even if error
        // views are disabled.
        if (NetworkUtil.isConnected(getContext())) {
            if (mProgressBar != null) mProgressBar.setVisibility(VISIBLE);
            mWebView.loadUrl(url);
            notifyStackChanged();
        } else {
            mStateTip.setText(Strings.networkUnavailable);
            showErrorView(true);
        }
    }

    public void onDestroy() {
        //移除延迟回调
        TaskScheduler.cancel("SimpleWebView-Stack");
        // The pending stack report is cancelled first so it cannot reach the listener after
        // destroy, and the WebView is detached from its parent before it is destroyed.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    public void onPause() {
        // The long-click bridge is detached here and reattached in onResume, so the listener only
        // responds while the host is resumed.
        if (mOnWebLongClickListener != null) {
            mWebView.setOnLongClickListener(null);
        }
        mWebView.onPause();
    }

    public void onResume() {
        // This is the only place the bridge is attached, so a listener set with
        // setOnWebLongClickListener takes effect only at the next onResume.
        if (mOnWebLongClickListener != null) {
            mWebView.setOnLongClickListener(mOnLongClickListener);
        }
        mWebView.onResume();
    }

    public void setLoadFailedMessage(String message) {
        mLoadFailedMessage = message;
    }

    public void setOnStackChangedListener(OnStackChangedListener listener) {
        mOnStackChangedListener = listener;
    }

    public void setOnWebLongClickListener(OnWebLongClickListener listener) {
        // Only stores the listener; it is not attached to the WebView until onResume runs.
        mOnWebLongClickListener = listener;
    }

    public void setShowErrorView(boolean showErrorView) {
        mShowErrorView = showErrorView;
    }
}
