/*
 * Looks up ad unit groups by name in a fixed map and derives from the id counts whether an ad may
 * show; a gift can stand in when the app wall has something new.
 */
package com.prisario.adv.request;

import com.lb.library.ListUtil;
import com.prisario.appwall.AppWallManager;

import java.util.Collections;
import java.util.Map;

/**
 * The ad request config: ad unit id groups by name. This build ships no ad unit ids, so every group
 * is absent and no ad is enabled.
 */
public final class RequestBuilder {
    private static final Map<String, AdmobIdGroup> GROUPS = Collections.emptyMap();

    private RequestBuilder() {
    }

    public static AdmobIdGroup getAdmobIdGroup(String name) {
        return GROUPS.get(name);
    }

    public static int getAdIdCount(String name) {
        // A name with no group gives 0 instead of failing, so an unknown name simply counts as
        // disabled.
        AdmobIdGroup group = getAdmobIdGroup(name);
        return group == null ? 0 : ListUtil.size(group.getItems());
    }

    public static boolean isAdEnabled(String name) {
        return getAdIdCount(name) > 0;
    }

    /** A gift may stand in for an interstitial when the app wall holds one that is not installed. */
    public static boolean canShowGift() {
        // Goes through the app wall's loaded list, so this stays false until AppWallManager.init
        // has published gifts and at least one is not installed.
        return AppWallManager.getInstance().getNewAppCount() > 0;
    }
}
