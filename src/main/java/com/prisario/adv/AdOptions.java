/*
 * Collects the settings that AdManager.init reads. Each setter returns this so calls can be
 * chained, and fields left unset keep their defaults.
 */
package com.prisario.adv;

import ads.AdShowChecker;
import matcher.ActivityMatcher;

/**
 * Options handed to AdManager.init: app-open auto show, which activities may show ads, and the main screen.
 */
public class AdOptions {
    /**
     * On by default. init registers the app-open lifecycle callbacks only while this is true.
     */
    boolean autoShow = true;
    AdShowChecker showChecker;
    ActivityMatcher activityMatcher;

    public AdOptions setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public AdOptions setShowChecker(AdShowChecker showChecker) {
        this.showChecker = showChecker;
        return this;
    }

    public AdOptions setActivityMatcher(ActivityMatcher activityMatcher) {
        this.activityMatcher = activityMatcher;
        return this;
    }
}
