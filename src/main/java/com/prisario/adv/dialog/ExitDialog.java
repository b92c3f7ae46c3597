/*
 * Decides at exit time whether to show a bottom-anchored exit dialog holding an ad and/or gift
 * layout, or to run the exit callback right away. showExitDialog picks an ExitLayout from the ad
 * load state and gift availability. The dialog places that layout's content in a container that
 * rebuilds it on each configuration change, then recolors views by id for the dark or light theme.
 * One static field tracks the showing dialog and is cleared by dismissAll, dismissDialogInActivity
 * and onDismiss. Show and dismiss callbacks raise and lower AdConfig's visible count, and confirm
 * or back runs the exit callback after a short delay.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.adv.AdColorRes;
import com.prisario.adv.AdDrawableRes;
import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdStyleRes;
import com.prisario.adv.dialog.layout.ExitAdmobLayout;
import com.prisario.adv.dialog.layout.ExitAdmobWithGiftLayout;
import com.prisario.adv.dialog.layout.ExitGiftLayout;
import com.prisario.adv.dialog.layout.ExitLayout;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import com.lb.library.UiHandler;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.ColorUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.DebugConfig;

import app.ads.AdConfig;
import gift.GiftRequest;

import java.util.LinkedList;

public class ExitDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, OnConfigurationChangeListener {

    /**
     * Used by dismissDialogInActivity to match the tracked dialog to an activity by identity.
     */
    private final Activity mActivity;
    private final ConfigurationFrameLayout mContainerView;
    private final Runnable mExitOperation;
    private final View mAdFlagView;
    private boolean mBlackTheme;

    /**
     * The one dialog created by showExitDialog; null when none is tracked.
     */
    private static ExitDialog sExitDialog;
    /**
     * Supplies the content view for the current orientation; it must be set before the constructor
     * calls onViewConfigurationChanged.
     */
    private final ExitLayout mExitLayout;

    /**
     * setContentView must run before any findViewById. The listener is attached before the first
     * onViewConfigurationChanged call, so the initial content is built the same way as later
     * rebuilds.
     */
    public ExitDialog(Activity activity, boolean blackTheme, Runnable exitOperation, ExitLayout exitLayout) {
        super(activity, AdStyleRes.dialog_style);
        this.mExitOperation = exitOperation;
        this.mBlackTheme = blackTheme;
        this.mActivity = activity;
        this.mExitLayout = exitLayout;
        setContentView(AdLayoutRes.exit_dialog);
        mAdFlagView = findViewById(AdIdRes.exit_ad_flag);
        mContainerView = (ConfigurationFrameLayout) findViewById(AdIdRes.exit_container);
        mContainerView.setOnConfigurationChangeListener(this);
        onViewConfigurationChanged(activity.getResources().getConfiguration());
        findViewById(AdIdRes.exit_cancel).setOnClickListener(this);
        findViewById(AdIdRes.exit_confirm).setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Walks the tree breadth-first from viewGroup, passing the root and every descendant with a
     * non-zero id to applyColorByTag. Ids with no branch there are left unchanged. A nested
     * ViewGroup with an id is styled once as a child and again when dequeued, with the same
     * setters both times.
     */
    private void applyColor(ViewGroup viewGroup, boolean blackTheme) {
        LinkedList<ViewGroup> layerList = new LinkedList<>();
        layerList.add(viewGroup);
        while (!layerList.isEmpty()) {
            ViewGroup remove = layerList.remove(0);
            if (remove.getId() != 0) {
                applyColorByTag(remove, remove.getId(), blackTheme);
            }
            int count = remove.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = remove.getChildAt(i);
                if (child.getId() != 0) {
                    applyColorByTag(child, child.getId(), blackTheme);
                }
                if (child instanceof ViewGroup) {
                    layerList.add((ViewGroup) child);
                }
            }
        }
    }

    /**
     * The title, button, ad title, ad description and gift title ids are cast to TextView, so
     * views with those ids must be TextViews.
     */
    private void applyColorByTag(View view, int id, boolean blackTheme) {
        if (id == AdIdRes.exit_panel || id == AdIdRes.ad_panel) {
            view.setBackgroundResource(blackTheme ? AdDrawableRes.exit_panel_dark : AdDrawableRes.exit_panel_light);
        } else if (id == AdIdRes.exit_header) {
            view.setBackgroundColor(blackTheme ? 0x1a000000 : 0xffffffff);
        } else if (id == AdIdRes.exit_title) {
            ((TextView) view).setTextColor(blackTheme ? 0xffffffff : 0xff000000);
        } else if (id == AdIdRes.exit_cancel || id == AdIdRes.exit_confirm) {
            ((TextView) view).setTextColor(blackTheme ? 0xffffffff : 0xff000000);
            ViewUtil.setBackground(view, DrawableUtil.createSelector(0, blackTheme ? 0x33ffffff : 0x1a000000));
        } else if (id == AdIdRes.exit_divider) {
            view.setBackgroundColor(blackTheme ? 0x26ffffff : 0x1a000000);
        } else if (id == AdIdRes.exit_ad_background) {
            view.setBackgroundColor(blackTheme ? 0xfff1f1f1 : 0x99000000);
        } else if (id == AdIdRes.exit_ad_title || id == AdIdRes.exit_gift_title || id == AdIdRes.ad_title) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackTheme ? AdColorRes.text_primary_dark : AdColorRes.text_primary_light));
        } else if (id == AdIdRes.exit_ad_desc || id == AdIdRes.ad_desc) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackTheme ? AdColorRes.text_secondary_dark : AdColorRes.text_secondary_light));
        } else if (id == AdIdRes.exit_ad_action || id == AdIdRes.ad_action) {
            // The action button's background is a selector with 40 dp rounded corners, converted
            // to pixels for the view's density.
            int radius = DensityUtils.dp2px(view.getContext(), 40);
            ViewUtil.setBackground(view, DrawableUtil.createSelector(ColorUtil.getColor(view.getContext(),
                    blackTheme ? AdColorRes.button_dark : AdColorRes.button_light), 0x26ffffff, radius));
        }
    }

    /**
     * The finally block clears the static reference even when dismiss throws, so the next
     * showExitDialog starts with nothing tracked.
     */
    public static void dismissAll() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception e) {
            DebugConfig.logError("RateDialog", e);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * Dismisses only when the tracked dialog was created for this exact activity instance. A
     * dialog from another activity stays tracked.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (sExitDialog != null) {
                if (sExitDialog.mActivity == activity) {
                    sExitDialog.dismiss();
                    sExitDialog = null;
                }
            }
        } catch (Exception e) {
            DebugConfig.logError("RateDialog", e);
        }
    }

    /**
     * Runs the exit callback 50 ms later on the UI handler rather than inside the click or back
     * handling, after dismissAll has already run.
     */
    private void doExitOperation() {
        UiHandler.getInstance().postDelayed(() -> {
            if (mExitOperation != null) {
                mExitOperation.run();
            }
        }, 50);
    }

    /**
     * Stretches the window to full width, wraps its height, pins it to the bottom, sets the dim to
     * 0.6 and turns off window animations. The themed background resource set last replaces the
     * transparent drawable.
     */
    private void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.horizontalMargin = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.6F;
        layoutParams.windowAnimations = 0;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(mBlackTheme ? AdDrawableRes.exit_window_dark : AdDrawableRes.exit_window_light);
    }

    /**
     * Example: ad loaded and a gift picked gives ExitAdmobWithGiftLayout; ad loaded without a gift
     * gives ExitAdmobLayout; no ad but a gift gives ExitGiftLayout. No ad and no gift leaves
     * layout null, so the exit callback runs at once. It also runs at once when canShowExitDialog
     * is false or the activity is null or finishing.
     */
    public static void showExitDialog(Activity activity, String position, boolean blackTheme, boolean showGift, Runnable exitOperation) {
        if (AdConfig.canShowExitDialog() && activity != null && !activity.isFinishing()) {
            boolean adLoaded = AdManager.getInstance().isAdLoaded(position);
            GiftEntity giftEntity = showGift ? AppWallManager.getInstance().getGiftSource().pickGift(new GiftRequest(true)) : null;
            ExitLayout layout = null;
            if (adLoaded) {
                if (giftEntity != null) {
                    layout = new ExitAdmobWithGiftLayout(activity, position, giftEntity);
                } else {
                    layout = new ExitAdmobLayout(activity, position);
                }
            } else {
                // Starts loading the ad for this position, so a later call can find it loaded.
                AdManager.getInstance().loadAd(position);
                if (giftEntity != null) {
                    layout = new ExitGiftLayout(activity, giftEntity);
                }
            }
            if (layout != null) {
                // A new dialog dismisses and replaces the tracked one.
                dismissAll();
                sExitDialog = new ExitDialog(activity, blackTheme, exitOperation, layout);
                sExitDialog.show();
                return;
            }
        }
        // Reached whenever no dialog was shown; the exit then happens synchronously, without the
        // 50 ms delay.
        if (exitOperation != null) {
            exitOperation.run();
        }
    }

    /**
     * Back is treated like confirm: dismiss, then exit.
     */
    @Override
    public void onBackPressed() {
        dismissAll();
        doExitOperation();
    }

    /**
     * Cancel only dismisses and never runs the exit callback.
     */
    @Override
    public void onClick(View view) {
        if (AdIdRes.exit_confirm == view.getId()) {
            dismissAll();
            doExitOperation();
        } else if (AdIdRes.exit_cancel == view.getId()) {
            dismissAll();
        }
    }

    /**
     * Clears the static field only when it still points to this dialog, so a newer tracked dialog
     * is not lost.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the increment in onShow.
        AdConfig.decrementVisible();
        if (sExitDialog == this) {
            sExitDialog = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdConfig.incrementVisible();
    }

    /**
     * Drops the old content and asks the layout for a fresh view for the new orientation. The
     * recolor starts at the container's parent, so siblings such as the header and buttons are
     * themed as well. The ad flag view is hidden when the layout returns no view.
     */
    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        mContainerView.removeAllViews();
        View childView = mExitLayout.getContentView(ScreenUtil.isLandscape(newConfig));
        if (childView != null) {
            mContainerView.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyColor((ViewGroup) mContainerView.getParent(), mBlackTheme);
        }
        ViewUtil.setGone(mAdFlagView, childView == null);
    }

    /**
     * Window attributes are set after super.show().
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            setupWindow(window);
        }
    }
}
