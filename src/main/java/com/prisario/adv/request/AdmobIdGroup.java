/*
 * Holds one ad group's type code and its unit ids in order; RequestBuilder reads the list to count
 * and enable ads.
 */
package com.prisario.adv.request;

import java.util.ArrayList;

/**
 * One named ad unit group: its ad type (1 banner, 2 interstitial, 4/8/10 native...) and its unit ids in order.
 */
public class AdmobIdGroup {
    private final int type;
    private final ArrayList<String> items;

    public AdmobIdGroup(int type, ArrayList<String> items) {
        this.type = type;
        // The list is stored as passed, not copied, so later changes to the caller's list show
        // through getItems.
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
