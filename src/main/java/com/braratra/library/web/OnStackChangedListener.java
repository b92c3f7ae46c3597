/*
 * Both flags arrive together in one call, each giving the current state.
 */
package com.braratra.library.web;

/**
 * Told when the web view's back or forward availability changes.
 */
public interface OnStackChangedListener {

    void onStackChanged(boolean canGoBack, boolean canGoForward);
}
