/*
 * Declares the callback that receives a WebView's hit-test result on long press.
 */
package com.braratra.library.web;

import android.webkit.WebView;

public interface OnWebLongClickListener {
    /**
     * 长按事件
     */
    boolean onLongClick(WebView.HitTestResult data);
}
