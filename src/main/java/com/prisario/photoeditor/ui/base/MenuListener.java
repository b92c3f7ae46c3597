/*
 * A two-call callback for menus appearing and disappearing.
 */
package com.prisario.photoeditor.ui.base;

/**
 * Told by {@link MenuManager} when a menu comes up or goes away.
 */
public interface MenuListener {
    void onMenuShown(BaseMenu menu);

    void onMenuHidden(BaseMenu menu);
}
