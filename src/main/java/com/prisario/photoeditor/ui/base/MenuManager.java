/*
 * Hosts one menu at a time in one of two FrameLayout hosts, a regular container or an overlay
 * container, chosen by the menu's isOverlay. A menu is shown or hidden either at once or by
 * animating an int between -height and 0 that onAnimationUpdate passes to the container's
 * setLayoutParams. Each container's show flag records whether it is on screen and drives
 * isMenuShown, isCurrentMenu and back handling. switchMenu is the entry point: it detaches the
 * previous menu's view, attaches the new one with its height and shows it. The listener hears each
 * show and hide.
 */
package com.prisario.photoeditor.ui.base;

import app.resources.ResourceIds;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.SimpleAnimatorListener;

public class MenuManager implements ValueAnimator.AnimatorUpdateListener {
    private MenuContainer menuContainer;
    private MenuContainer overlayContainer;
    private BaseMenu currentMenu;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private MenuListener listener;

    public MenuManager(AppCompatActivity activity, MenuListener listener) {
        this.listener = listener;

        // A missing host layout leaves that container null, so only menus of the other kind can be
        // placed.
        FrameLayout container = activity.findViewById(ResourceIds.menu_container);
        if (container != null) {
            menuContainer = new MenuContainer(container);
        }
        container = activity.findViewById(ResourceIds.overlay_menu_container);
        if (container != null) {
            overlayContainer = new MenuContainer(container);
        }

        // Created without values; each show or hide sets its range just before starting.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container is made visible and flagged when the animation starts, so the menu
                // is on screen from the first frame.
                if (currentMenu.isOverlay()) {
                    overlayContainer.show();
                    overlayContainer.show = true;
                } else {
                    menuContainer.show();
                    menuContainer.show = true;
                }
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MenuContainer menuContainer = currentMenu.isOverlay() ? overlayContainer : MenuManager.this.menuContainer;
                // Clearing the flag at the start makes isMenuShown false at once, so a second hide
                // request during the slide is ignored.
                menuContainer.show = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MenuContainer menuContainer = currentMenu.isOverlay() ? overlayContainer : MenuManager.this.menuContainer;
                // The container is hidden only at the end, after the slide-out has played.
                menuContainer.hide();

            }
        });


    }

    private void showCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        if (currentMenu.isAnimation()) {
            // A menu 600 px tall animates the value from -600 to 0.
            showAnimator.setIntValues(-currentMenu.getHeight(), 0);
            showAnimator.start();
        } else {
            MenuContainer menuContainer = null;
            if (currentMenu.isOverlay()) {
                menuContainer = this.overlayContainer;
                // Without animation, 0 is applied directly, the same value the show animation ends
                // on.
                menuContainer.setLayoutParams(0);
                overlayContainer.show();
            } else {
                menuContainer = this.menuContainer;
                menuContainer.setLayoutParams(0);
                this.menuContainer.show();
            }
            menuContainer.show = true;
        }
        // The listener is told as soon as showing begins, not when the animation ends.
        listener.onMenuShown(currentMenu);
    }

    public void hideMenu() {
        if (!isMenuShown())
            return;
        if (currentMenu.isAnimation()) {
            // Reverses the show range, e.g. 0 to -600 for a 600 px menu.
            hideAnimator.setIntValues(0, -currentMenu.getHeight());
            hideAnimator.start();
        } else {
            MenuContainer menuContainer = null;
            if (currentMenu.isOverlay()) {
                menuContainer = overlayContainer;
                overlayContainer.hide();
            } else {
                menuContainer = this.menuContainer;
                this.menuContainer.hide();
            }
            menuContainer.show = false;
        }
        // The menu's own hide runs at once, even while the slide-out animation is still playing.
        currentMenu.hide();
        listener.onMenuHidden(currentMenu);
    }

    public boolean isMenuShown() {
        if (currentMenu == null) {
            return false;
        }

        MenuContainer menuContainer = currentMenu.isOverlay() ? overlayContainer : this.menuContainer;

        return menuContainer.show;
    }

    public boolean isCurrentMenu(BaseMenu menu) {
        return currentMenu == menu && isMenuShown();
    }

    public boolean handleBackPress() {
        if (currentMenu == null) {
            return false;
        }

        // While the hide animation is pending or running, the back press is consumed so the menu
        // is not hidden twice.
        if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
            return true;
        }

        if (currentMenu.isOverlay()) {
            if (overlayContainer.show) {
                // The menu gets the back press first; only if it declines is it hidden, and either
                // way the press counts as handled.
                return currentMenu.onBackPressed() || hideButFalse();
            }

        } else {
            if (menuContainer.show) {
                return currentMenu.onBackPressed() || hideButFalse();
            }
        }
        return false;
    }

    /**
     * Always returns true, so it can end an || chain after hiding.
     */
    private boolean hideButFalse() {
        hideMenu();
        return true;
    }

    public void switchMenu(BaseMenu menu) {
        if (currentMenu != menu) {
            // Cancelling while currentMenu still points at the old menu means any end callback
            // acts on the old menu's container.
            hideAnimator.cancel();
            if (isMenuShown()) {
                currentMenu.hide();
            }
            if (currentMenu != null) {
                MenuContainer menuContainer;
                if (currentMenu.isOverlay()) {
                    this.overlayContainer.removeView();
                    menuContainer = this.overlayContainer;
                } else {
                    menuContainer = this.menuContainer;
                    this.menuContainer.removeView();
                }
                // Hides the old host, whichever kind it is, before the new menu is attached.
                menuContainer.hide();
            }
            currentMenu = menu;
            if (currentMenu.isOverlay()) {
                overlayContainer.addView(menu.getView(), menu.getHeight());
            } else {
                menuContainer.addView(menu.getView(), menu.getHeight());
            }
            showCurrentMenu();
        } else if (!isMenuShown()) {
            showCurrentMenu();
        }
        // Runs on every call, including when the same menu is already showing.
        currentMenu.show();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value runs between -height and 0 and goes to whichever container holds the
        // current menu.
        int value = (int) animation.getAnimatedValue();
        if (currentMenu.isOverlay()) {
            overlayContainer.setLayoutParams(value);
        } else {
            menuContainer.setLayoutParams(value);

        }
    }
}
