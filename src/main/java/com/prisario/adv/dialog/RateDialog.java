/*
 * Shows a bottom-anchored rating dialog with a row of stars, an emoji preview, submit and cancel
 * buttons, and an optional gift card. Choosing a star updates the emoji and enables submit. An
 * index of 3 or above is handled as a high rating: the app rating flow opens, the dialog dismisses
 * and the listener is told. Submit, and cancel after a star was chosen, record a low rating in
 * AdPreferences and AdConfig. The whole layout is re-inflated when the orientation changes,
 * detected either through the content view's configuration callback or when window focus returns.
 * One static field tracks the showing dialog, and show and dismiss adjust AdConfig's visible
 * count.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.adv.AdColorRes;
import com.prisario.adv.AdDrawableRes;
import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdStringRes;
import com.prisario.adv.AdStyleRes;
import com.prisario.appwall.util.AppWallDebug;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import com.lb.library.UiHandler;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.ColorUtil;
import com.lb.library.ColorUtil2;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ToastUtil;
import com.lb.library.DebugConfig;
import com.lb.library.progress.InterpolationHelper;

import app.ads.AdConfig;
import app.ads2.AdPreferences;
import gift.GiftRequest;

import java.util.LinkedList;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        RateStarGroup.OnRateListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {

    /**
     * Called 50 ms after the dialog closes. Back and cancel pass (false, true); submit and a high
     * star pass (true, false).
     */
    public interface OnRateCompleteListener {
        void onRateComplete(boolean ratingAndNotShowExitDialog, boolean showExitDialog);
    }

    /**
     * The dialog created by showRateDialog; null when none is tracked.
     */
    private static RateDialog mRateDialog;

    private final OnRateCompleteListener mOnRateCompleteListener;
    private final GiftEntity mGiftEntity;
    /**
     * True only when the caller asks for a gift and the app wall config has gifts enabled.
     */
    private final boolean mShowGift;
    private final Activity mActivity;

    private boolean mBlackTheme;
    /**
     * Its negation is written to AdConfig.setExitDialogDisabled when a low rating is recorded.
     */
    private boolean mCanShowExitDialogAfterRate;

    /**
     * These view references are replaced on each resetContentView, so they always point into the
     * current layout.
     */
    private RateStarGroup mRateStarGroup;
    private ImageView mEmojiView;
    private TextView mRateButton;
    private ScaleAnimation mScaleAnimation;

    /**
     * Orientation of the inflated layout; it picks the layout resource and the rounded corner of
     * the gift label.
     */
    private boolean mLandscape;
    /**
     * A star index maps to one of these five emojis by index modulo five; a negative index shows
     * the last one.
     */
    private final int[] mEmojiRes = new int[]{AdDrawableRes.rate_emoji_1, AdDrawableRes.rate_emoji_2,
            AdDrawableRes.rate_emoji_3, AdDrawableRes.rate_emoji_4, AdDrawableRes.rate_emoji_5};

    /**
     * The gift is picked once here, so a rebuild after rotation shows the same gift. mLandscape is
     * set before resetContentView because that method reads it to choose the layout.
     */
    public RateDialog(Activity activity, OnRateCompleteListener listener, boolean blackTheme, boolean showGiftInDialog,
                      boolean canShowExitDialogAfterRate) {
        super(activity, AdStyleRes.dialog_style);
        this.mOnRateCompleteListener = listener;
        this.mActivity = activity;
        this.mBlackTheme = blackTheme;
        this.mShowGift = showGiftInDialog && AppWallManager.getInstance().getConfig().isGiftEnabled();
        this.mCanShowExitDialogAfterRate = canShowExitDialogAfterRate;
        this.mGiftEntity = mShowGift ? AppWallManager.getInstance().getGiftSource().pickGift(new GiftRequest(true)) : null;
        this.mLandscape = ScreenUtil.isLandscape(activity.getResources().getConfiguration());
        resetContentView(blackTheme);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Walks the tree breadth-first as in the exit dialog, styling the root and each descendant
     * with a non-zero id through applyColorByTag.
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
                    layerList.add(((ViewGroup) child));
                }
            }
        }
    }

    /**
     * The rate ids handled here and the gift name, description and label ids are cast to TextView,
     * so views with those ids must be TextViews.
     */
    private void applyColorByTag(View view, int id, boolean blackStyle) {
        if (id == AdIdRes.rate_gift_label) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(blackStyle ? 0x1affffff : 0x1a000000);
            int radius = DensityUtils.dp2px(view.getContext(), 10);
            // GradientDrawable takes eight values, an x and y radius per corner starting top-left
            // and going clockwise. Landscape rounds only the top-left corner and portrait only the
            // top-right, each at 10 dp.
            float[] radiusArray = new float[8];
            if (mLandscape) {
                radiusArray[0] = radiusArray[1] = radius;
            } else {
                radiusArray[2] = radiusArray[3] = radius;
            }
            drawable.setCornerRadii(radiusArray);
            ViewUtil.setBackground(view, drawable);
            ((TextView) view).setTextColor(blackStyle ? 0x66ffffff : 0xffffffff);
        } else if (id == AdIdRes.rate_gift_name) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackStyle ? AdColorRes.text_primary_dark : AdColorRes.text_primary_light));
        } else if (id == AdIdRes.rate_gift_desc) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackStyle ? AdColorRes.text_secondary_dark : AdColorRes.text_secondary_light));
        } else if (id == AdIdRes.rate_gift_action) {
            int radius = DensityUtils.dp2px(view.getContext(), 40);
            ViewUtil.setBackground(view, DrawableUtil.createSelector(ColorUtil.getColor(view.getContext(),
                    blackStyle ? AdColorRes.button_dark : AdColorRes.button_light), 0x26ffffff, radius));
        } else if (id == AdIdRes.rate_title) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackStyle ? AdColorRes.text_primary_dark : AdColorRes.text_primary_light));
        } else if (id == AdIdRes.rate_message) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(),
                    blackStyle ? AdColorRes.text_secondary_dark : AdColorRes.text_secondary_light));
        } else if (id == AdIdRes.rate_submit || id == AdIdRes.rate_cancel) {
            // Submit and cancel get a selector with 8 dp corners and a two-color text list, chosen
            // by theme.
            ViewUtil.setBackground(view, DrawableUtil.createSelector(blackStyle ? 0x1affffff : 0xffeeeeee,
                    blackStyle ? 0x1affffff : 0x1a000000, DensityUtils.dp2px(mActivity, 8)));
            ((TextView) view).setTextColor(blackStyle ? ColorUtil2.createDimmedColorList(0xffffffff, 0x80ffffff) :
                    ColorUtil2.createDimmedColorList(0xff4d4d4d, 0x604d4d4d));
        }
    }

    /**
     * Built once and reused for every star change. It scales the emoji from 0 to 1 around its
     * center over 300 ms. The interpolator works in two halves of the input split at 0.5, with
     * segments built from endpoints 1 to 0.5 and then 0.5 to 1.
     */
    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            mScaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input < 0.5F) {
                        return InterpolationHelper.lerp(1, 0.5F, InterpolationHelper.inverseLerp(0, 0.5F, input));
                    } else {
                        return InterpolationHelper.lerp(0.5F, 1, InterpolationHelper.inverseLerp(0.5F, 1, input));
                    }
                }
            });
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }

    /**
     * The finally block clears the static reference even if dismiss throws.
     */
    public static void dismissAll() {
        try {
            if (mRateDialog != null) {
                mRateDialog.dismiss();
            }
        } catch (Exception e) {
            DebugConfig.logError("RateDialog", e);
        } finally {
            mRateDialog = null;
        }
    }

    /**
     * Acts only when the tracked dialog belongs to this exact activity instance.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mRateDialog != null) {
                if (mRateDialog.mActivity == activity) {
                    mRateDialog.dismiss();
                    mRateDialog = null;
                }
            }
        } catch (Exception e) {
            DebugConfig.logError("RateDialog", e);
        }
    }

    /**
     * Stores the gift on the root view under the rate_gift_icon key; onClick's fallback branch
     * reads that tag to open the gift.
     */
    private void fillGiftToView(GiftEntity giftEntity, View view) {
        ImageView iconView = view.findViewById(AdIdRes.rate_gift_icon);
        TextView nameView = view.findViewById(AdIdRes.rate_gift_name);
        TextView descView = view.findViewById(AdIdRes.rate_gift_desc);
        Glide.with(iconView).load(giftEntity.getIconPath()).into(iconView);
        nameView.setText(giftEntity.getTitle());
        descView.setText(giftEntity.getDetail());
        view.setTag(AdIdRes.rate_gift_icon, giftEntity);
        view.setOnClickListener(this);
    }

    /**
     * The two flags are captured now, and the listener is called 50 ms later on the UI handler.
     */
    private void notifyRateComplete(boolean hasRate, boolean showExitDialog) {
        UiHandler.getInstance().postDelayed(() -> {
            if (mOnRateCompleteListener != null) {
                mOnRateCompleteListener.onRateComplete(hasRate, showExitDialog);
            }
        }, 50);
    }

    /**
     * Re-inflates everything, so star selection is lost and submit goes back to disabled after
     * each orientation change. The nested onViewConfigurationChanged call sees mLandscape already
     * set to the current orientation and returns without rebuilding again when the two agree.
     */
    private void resetContentView(boolean blackTheme) {
        setContentView(mLandscape ? AdLayoutRes.rate_dialog_land : AdLayoutRes.rate_dialog);
        mEmojiView = findViewById(AdIdRes.rate_emoji);
        mRateStarGroup = new RateStarGroup((ViewGroup) findViewById(AdIdRes.rate_stars));
        mRateStarGroup.setOnRateListener(this);
        mRateButton = findViewById(AdIdRes.rate_submit);
        mRateButton.setEnabled(false);
        TextView cancelButton = findViewById(AdIdRes.rate_cancel);
        mRateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ConfigurationLinearLayout contentView = findViewById(AdIdRes.rate_content);
        contentView.setOnConfigurationChangeListener(this);
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());

        // Each new content view has a fresh ViewStub; a non-null parent shows it has not been
        // inflated yet.
        if (mGiftEntity != null) {
            ViewStub giftViewStub = (ViewStub) findViewById(AdIdRes.rate_gift_stub);
            if (giftViewStub != null && giftViewStub.getParent() != null) {
                View giftView = giftViewStub.inflate();
                if (giftView != null) {
                    fillGiftToView(mGiftEntity, giftView);
                }
            }
        }
        // Runs after the gift card is inflated, so its views are themed as well.
        applyColor(contentView, blackTheme);
    }

    /**
     * Stretches the window to full width, wraps its height and pins it to the bottom, with dim 0.6
     * and no window animations. The themed background resource replaces the transparent drawable
     * set first.
     */
    private void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.horizontalMargin = 0;
        layoutParams.dimAmount = 0.6F;
        layoutParams.windowAnimations = 0;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(mBlackTheme ? AdDrawableRes.rate_window_dark : AdDrawableRes.rate_window_light);
    }

    /**
     * 展示弹窗
     *
     * @param activity                窗口
     * @param listener                弹窗点击回调
     * @param blackTheme              是否是暗色主题
     * @param showGiftInDialog        是否在弹窗内展示礼物
     * @param canShowExitDialogAfterRate 评分后是否可以展示退出弹窗
     */
    public static void showRateDialog(Activity activity, OnRateCompleteListener listener, boolean blackTheme,
                                      boolean enableCoolDown, boolean showGiftInDialog, boolean canShowExitDialogAfterRate) {
        // A new dialog dismisses and replaces the tracked one. The enableCoolDown argument
        // is not used here.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The previous dialog, from any activity, is dismissed before the new one is tracked.
        dismissAll();
        mRateDialog = new RateDialog(activity, listener, blackTheme, showGiftInDialog, canShowExitDialogAfterRate);
        mRateDialog.show();
    }

    /**
     * Back closes without recording a rating and reports (false, true).
     */
    @Override
    public void onBackPressed() {
        dismissAll();
        notifyRateComplete(false, true);
    }

    /**
     * Submit is enabled only after onRate, and indexes 3 and above dismiss from onRate itself, so
     * submit records only lower ratings. Cancel records the same low rating only if a star was
     * chosen (index 0 or more); otherwise it just closes.
     */
    @Override
    public void onClick(View view) {
        if (AdIdRes.rate_cancel == view.getId()) {
            if (mRateStarGroup.getRateIndex() >= 0) {
                ToastUtil.show(getContext(), AdStringRes.rate_toast);
                AdPreferences.setRatedHigh(false);
                AdConfig.onRated();
                AdConfig.setExitDialogDisabled(!mCanShowExitDialogAfterRate);
            }
            dismissAll();
            notifyRateComplete(false, true);
        } else if (AdIdRes.rate_submit == view.getId()) {
            ToastUtil.show(getContext(), AdStringRes.rate_toast);
            AdPreferences.setRatedHigh(false);
            AdConfig.onRated();
            AdConfig.setExitDialogDisabled(!mCanShowExitDialogAfterRate);
            dismissAll();
            notifyRateComplete(true, false);
        } else {
            // Any other clicked view is the gift card, identified by the GiftEntity stored in its
            // tag by fillGiftToView.
            Object tag = view.getTag(AdIdRes.rate_gift_icon);
            if (tag instanceof GiftEntity) {
                GiftEntity giftEntity = (GiftEntity) tag;
                AppWallManager.getInstance().openGift(giftEntity);
            }
        }
    }

    /**
     * Clears the static field only when it still points to this dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AdConfig.decrementVisible();
        if (mRateDialog == this) {
            mRateDialog = null;
        }
    }

    /**
     * Example: index 2 shows rate_emoji_3, enables submit and keeps the dialog open. Index 3 shows
     * rate_emoji_4 and takes the high-rating path.
     */
    @Override
    public void onRate(int index) {
        if (AppWallDebug.isDebug()) {
            Log.i("RateDialog", "onRate index:" + index);
        }
        int emojiRes = mEmojiRes[mEmojiRes.length - 1];
        if (index >= 0) {
            emojiRes = mEmojiRes[index % mEmojiRes.length];
        }
        mEmojiView.setImageResource(emojiRes);
        mEmojiView.startAnimation(createEmojiAnimation());
        mRateButton.setEnabled(true);

        final Context context = getContext();
        // A high rating marks the user as rated high, schedules an AdConfig reset, re-enables the
        // exit dialog and opens the rating flow before closing.
        if (index >= 3) {
            AdPreferences.setRatedHigh(true);
            AdConfig.scheduleReset();
            AdConfig.setExitDialogDisabled(false);
            AdManager.getInstance().rateApp(context);
            dismissAll();
            notifyRateComplete(true, false);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdConfig.incrementVisible();
    }

    /**
     * Rebuilds only when the orientation actually flips, so other configuration changes keep the
     * current selection.
     */
    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        boolean landscape = ScreenUtil.isLandscape(newConfig);
        if (DebugConfig.debug) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + landscape);
        }
        if (mLandscape != landscape) {
            mLandscape = landscape;
            resetContentView(mBlackTheme);
        }
    }

    /**
     * A second orientation check, using the activity, for rotations that happened while the dialog
     * had no focus; it rebuilds only on a change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mActivity != null) {
                // 自适应屏幕旋转
                boolean landscape = ScreenUtil.isLandscape(mActivity);
                if (DebugConfig.debug) {
                    Log.e("RateDialog", "onWindowFocusChanged landscape:" + landscape);
                }
                if (mLandscape != landscape) {
                    mLandscape = landscape;
                    resetContentView(mBlackTheme);
                }
            }
        }
    }

    /**
     * Window attributes are applied after super.show().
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
