/*
 * Builds one bottom overlay of each kind and keeps a stack of the ones shown, whose top entry is
 * the overlay attached to the root container. The show methods look an overlay up by its type
 * number and push it, detaching the previous top. Back handling and popToRoot pop entries and
 * re-show whatever is beneath. The constructor shows the default overlay, then builds a theme from
 * the stored "resize" preference and the hosting activity. Lifecycle, string, reset and theme
 * calls go to every overlay in the list, whether or not it is shown.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.ObjectUtil;

import app.camera.common.FuPreferences;
import ui.style.OverlayTheme;
import ui.style.ThemeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.capture.BaseTaken;

public class BottomOverlayManager {
    /**
     * Filled once in the constructor and never changed; findOverlay searches it and the broadcast
     * methods iterate it.
     */
    private final List<BaseBottomOverlay> overlays;
    private final FrameLayout rootContainer;

    /**
     * Navigation history whose top is the attached overlay; it can hold the same overlay more than
     * once, and holds null if null is shown onto an empty stack.
     */
    private final Stack<BaseBottomOverlay> overlayStack;
    private BottomOverlayListener listener;

    public BottomOverlayManager(BaseActivity activity, FrameLayout rootContainer, int defaultOverlay, TakenButton takenButton) {
        this.rootContainer = rootContainer;
        overlays = createOverlays(activity, this, takenButton);
        overlayStack = new Stack<>();
        // Runs before any listener can be set, so no callback fires for the default overlay.
        showOverlay(findOverlay(defaultOverlay), false);
        // The simple style is used for every activity except FUEditActivity and
        // FUVideoEditActivity.
        boolean simpleStyle = !(activity instanceof FUEditActivity) && !(activity instanceof FUVideoEditActivity);
        // The stored "resize" value falls back to 0 when absent; the resulting theme goes to all
        // overlays, including ones not yet shown.
        OverlayTheme config = ThemeHelper.createConfig(FuPreferences.getInstance().getInt("resize", 0), simpleStyle);
        setTheme(config);
    }

    private BaseBottomOverlay currentOverlay() {
        return overlayStack.empty() ? null : overlayStack.peek();
    }

    /**
     * One instance per overlay class; findOverlay returns the first whose getOverlayType matches,
     * so each type number should appear once.
     */
    private List<BaseBottomOverlay> createOverlays(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton) {
        List<BaseBottomOverlay> overlays = new ArrayList<>();
        overlays.add(new MainBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new BeautyMakeupPanel(activity, overlayManager, takenButton));
        overlays.add(new FilterBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new StyleBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new StickerBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new WatermarkBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new CountDownOverlay(activity, overlayManager, takenButton));
        overlays.add(new RecordOverlay(activity, overlayManager, takenButton));
        overlays.add(new SaveBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new EditBottomOverlay(activity, overlayManager, takenButton));
        overlays.add(new ContinuousShootOverlay(activity, overlayManager, takenButton));
        return overlays;
    }

    private void showOverlayType(int type, boolean withAnim) {
        BaseBottomOverlay overlay = findOverlay(type);
        showOverlay(overlay, withAnim);
    }

    /**
     * An already attached overlay returns at once, with no push and no callback. Example: with
     * stack [main], showRecord detaches main and pushes record, giving [main, record]. A later
     * showMain sees main detached and record on top, so it pushes main again: [main, record,
     * main].
     */
    private void showOverlay(BaseBottomOverlay overlay, boolean withAnim) {
        if (overlay != null && overlay.isAttached()) {
            return;
        }
        BaseBottomOverlay currentOverlay = currentOverlay();
        // Re-showing the current top, as popToRoot and handleBackPressed do after a pop, must not
        // push it a second time; it is only re-attached.
        if ((overlay != null || !overlayStack.empty()) && ObjectUtil.isEqual(currentOverlay, overlay)) {
            // same overlay is already on top of the stack
        } else {
            if (currentOverlay != null) {
                currentOverlay.detachFromWindow();
            }
            overlayStack.push(overlay);
        }
        if (overlay != null) {
            overlay.attachToWindow(rootContainer, withAnim);
        }
        // Fires after every show that did not return early, including a re-attach of the existing
        // top.
        if (listener != null) {
            listener.onBottomOverlayChanged(overlay.getOverlayType());
        }
    }

    public void showOverlay10(boolean withAnim) {
        showOverlayType(10, withAnim);
    }

    public void updateStrings() {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.updateStrings();
        }
    }

    /**
     * Pops toward the bottom entry, re-showing each new top without animation, but stops at the
     * first top whose canStayStackWhenBack is true. Example: [main, style, record] detaches and
     * pops record first, then asks style the same question.
     */
    public void popToRoot() {
        while (overlayStack.size() > 1) {
            BaseBottomOverlay overlay = currentOverlay();
            if (overlay == null || overlay.canStayStackWhenBack()) {
                return;
            }
            overlay.detachFromWindow();
            overlayStack.pop();
            showOverlay(currentOverlay(), false);
        }
    }

    /**
     * Unchecked cast: a caller assigning to the wrong overlay class gets a ClassCastException at
     * the assignment. Returns null when no overlay has the type.
     */
    public <T extends BaseBottomOverlay> T findOverlay(int type) {
        for (BaseBottomOverlay overlay : overlays) {
            if (overlay.getOverlayType() == type) {
                return (T) overlay;
            }
        }
        return null;
    }

    public int currentOverlayType() {
        BaseBottomOverlay overlay = currentOverlay();
        // -1 covers both an empty stack and a null entry on top.
        return overlay != null ? overlay.getOverlayType() : -1;
    }

    public MainBottomOverlay getMainOverlay() {
        return findOverlay(0);
    }

    public void dispatchActivityCreated() {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.onActivityCreated();
        }
    }

    public void dispatchActivityDestroyed() {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.onActivityDestroyed();
        }
    }

    /**
     * Returns false only when the stack holds at most one entry, leaving the back press to the
     * caller. Otherwise the press is always consumed, even when nothing changes.
     */
    public boolean handleBackPressed() {
        if (overlayStack.size() > 1) {
            BaseBottomOverlay overlay = currentOverlay();
            if (overlay != null) {
                // Overlays that refuse back, such as record, count-down and burst, stay on top.
                if (!overlay.canBack()) {
                    return true;
                }
                Animation animation = overlay.mRootView.getAnimation();
                // While the top overlay's root view has an unfinished animation, back is ignored
                // rather than popping mid-transition.
                if (animation != null && !animation.hasEnded()) {
                    return true;
                }
                overlay.detachFromWindow();
            }
            overlayStack.pop();
            // Unlike popToRoot, the revealed overlay is re-attached with animation.
            showOverlay(currentOverlay(), true);
            return true;
        }
        return false;
    }

    public void resetOverlays() {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.reset();
        }
    }

    /**
     * ret packs the shot counts in its two 32-bit halves, which the burst overlay (type 9)
     * decodes.
     */
    public void updateContinuousShooting(BaseTaken taken, long ret) {
        ContinuousShootOverlay overlay = findOverlay(9);
        overlay.updateBurstCount(taken, ret);
    }

    public void setListener(BottomOverlayListener listener) {
        this.listener = listener;
    }

    public void updateRecordProgress(long recordTime, float progress) {
        RecordOverlay recordOverlay = findOverlay(5);
        // Progress is dropped while the record overlay is not attached.
        if (recordOverlay.isAttached()) {
            recordOverlay.updateRecordProgress(recordTime, progress);
        }
    }

    public void setTheme(OverlayTheme theme) {
        for (BaseBottomOverlay item : overlays) {
            item.setTheme(theme);
        }
    }

    public void showItemOverlay(int tabId, boolean anim) {
        BeautyMakeupPanel panel = findOverlay(1);
        // A negative tabId leaves the panel on its current tab.
        if (tabId >= 0) {
            panel.setTabFromType(tabId);
        }
        showOverlay(panel, anim);
    }

    public void showContinuousShooting() {
        showOverlayType(9, true);
    }

    public void showCountDown(boolean anim) {
        showOverlayType(4, anim);
    }

    public void showEdit(boolean anim, BaseTaken baseTaken) {
        EditBottomOverlay editBottomOverlay = findOverlay(7);
        // The result is stored before the overlay is shown.
        editBottomOverlay.setResult(baseTaken);
        showOverlay(editBottomOverlay, anim);
    }

    public void showStyle(boolean anim) {
        showOverlayType(3, anim);
    }

    public void showMain(boolean anim) {
        showOverlayType(0, anim);
    }

    public void showRecord(boolean anim) {
        showOverlayType(5, anim);
    }


    public void showSave(boolean anim, BaseTaken baseTaken) {
        SaveBottomOverlay overlay = findOverlay(6);
        overlay.setResult(baseTaken);
        showOverlay(overlay, anim);

    }

    public void showText(String category, boolean anim) {
        StickerBottomOverlay overlay = findOverlay(2);
        overlay.setCategory(category);
        showOverlay(overlay, anim);
    }

    public void showOverlay11(boolean anim) {
        showOverlayType(11, anim);
    }
}
