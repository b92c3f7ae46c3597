/*
 * A static list of the popups on screen, filled by BasePopup.show and emptied by each popup's
 * dismissal or by releasePopupWindow.
 */
package com.prisario.base.popup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the popups that are showing, so a closing screen can dismiss them all.
 */
public final class PopupManager {

    private static final List<BasePopup<?>> sShowing = new ArrayList<>();

    private PopupManager() {
    }

    static void add(BasePopup<?> popup) {
        // Keeps each popup once even when show is called again while it shows.
        if (!sShowing.contains(popup)) {
            sShowing.add(popup);
        }
    }

    static void remove(BasePopup<?> popup) {
        sShowing.remove(popup);
    }

    /**
     * Dismisses every popup that is showing.
     */
    public static void releasePopupWindow() {
        // Iterates a copy, because each dismiss calls back into remove and changes the list.
        for (BasePopup<?> popup : new ArrayList<>(sShowing)) {
            popup.dismiss();
        }
        sShowing.clear();
    }
}
