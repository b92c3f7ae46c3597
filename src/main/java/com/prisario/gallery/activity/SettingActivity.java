/*
 * Runs the gallery settings screen: it loads current values from GalleryConfig static fields and
 * the SettingsManager singleton into selectable switch images and text labels, then routes every
 * tap through one onClick that flips a switch, writes the new value back and updates the view.
 * Choices that need a picker open VideoLoopDialog, SlideAnimDialog, TrashTimeDialog or
 * SlideTimeDialog, whose callbacks refresh the matching label. Hiding the trash bin posts its
 * event at once, while picture, video, location-album and SD-logo changes are compared against
 * values captured at startup and broadcast once in onDestroy. Changing the trash retention time
 * reloads the trash list on a background executor and finishes on the UI thread. Scroll position
 * survives recreation as a fraction of the content height.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.media.ImageLoader;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.SlideAnimDialog;
import com.prisario.gallery.dialog.SlideTimeDialog;
import com.prisario.gallery.dialog.TrashTimeDialog;
import com.prisario.gallery.dialog.VideoLoopDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AndroidUtil;
import com.lb.library.StorageUtils;

import g6.TrashSupport;

import java.util.List;

import app.database.ImageDatabaseManager;
import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.LocationAlbumChangeEvent;
import event.SDCardLogoChangeEvent;
import event.SortEvent;

import trash.TrashManager;
import bus.EventBus;
import slide.SlideAnimNames;
import executor.BackgroundExecutor;
import theme.GalleryTheme;
import theme.GalleryThemeProvider;
import videoplay.BrightnessManager;
import skin.Theme;
import skin.ThemeManager;

import photo.camera.beauty.makeup.camera.R;

/**
 * Implements Runnable so the activity itself can be handed to BackgroundExecutor after a
 * trash-time change; run() is that background job, not a UI callback.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable {
    private ImageView backButton;
    private ImageView dayNightModeSwitch;
    private LinearLayout autoSlideView, similarPicView;
    private ImageView hidePicSwitch;
    private ImageView hideVideoSwitch;
    private ImageView enableTrashSwitch;
    private ImageView hideTrashSwitch;
    private ImageView showPicTimeSwitch;
    private ImageView showPicAddrSwitch;
    private ImageView showLocationAlbumSwitch;
    private ImageView showSDLogoSwitch;
    private ImageView autoPlayVideoSwitch;
    private ImageView slideShuffleSwitch;
    private ImageView autoSlideSwitch;
    private TextView mTrashTime;
    private TextView videoLoopText;
    private TextView slideAnimText;
    private TextView playTimeText;
    private TextView autoTimeText;
    private ScrollView mScrollView;
    /**
     * Values captured once in initData; onDestroy compares them with the live settings so an event
     * is posted only when a value differs on exit, and a switch toggled on and back off posts
     * nothing.
     */
    private boolean isShowLocation, isHidePic, isHideVideo, isShowSDLogo;

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        mScrollView = findViewById(R.id.setting_scroll_view);
        // The scroll bar is turned off only when isChromeOS reports the system feature checked
        // there.
        if (isChromeOS(this)) {
            mScrollView.setVerticalScrollBarEnabled(false);
        }
        backButton = findViewById(R.id.back);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.setting);
        dayNightModeSwitch = findViewById(R.id.day_night_mode_switch);
        autoSlideView = findViewById(R.id.auto_slide_view);
        hidePicSwitch = findViewById(R.id.hide_pic_switch);
        hideVideoSwitch = findViewById(R.id.hide_video_switch);
        enableTrashSwitch = findViewById(R.id.enable_trash_switch);
        // Starts deselected, and its click branch returns without changing anything, so this
        // switch never changes state.
        enableTrashSwitch.setSelected(false);
        hideTrashSwitch = findViewById(R.id.hide_trash_bin_switch);
        showPicTimeSwitch = findViewById(R.id.show_pic_time_switch);
        showPicAddrSwitch = findViewById(R.id.show_pic_addr_switch);
        showLocationAlbumSwitch = findViewById(R.id.show_location_album_switch);
        showSDLogoSwitch = findViewById(R.id.show_sd_logo_switch);
        // The SD-card logo row and its divider are kept only when at least two storage paths are
        // reported and the ChromeOS feature check is false; one path, for example, removes both
        // views.
        if (StorageUtils.getStoragePaths(this).size() < 2 || isChromeOS(this)) {
            findViewById(R.id.show_sd_logo_view).setVisibility(View.GONE);
            findViewById(R.id.show_sd_logo_divider).setVisibility(View.GONE);
        }
        autoPlayVideoSwitch = findViewById(R.id.auto_play_video_switch);
        slideShuffleSwitch = findViewById(R.id.slide_shuffle_switch);
        autoSlideSwitch = findViewById(R.id.auto_slide_switch);
        mTrashTime = findViewById(R.id.trash_time_text);
        videoLoopText = findViewById(R.id.video_loop_text);
        slideAnimText = findViewById(R.id.slide_anim_text);
        playTimeText = findViewById(R.id.play_time_text);
        autoTimeText = findViewById(R.id.auto_play_time_text);
        similarPicView = (LinearLayout) findViewById(R.id.similar_pic_view);
        // Only this path makes the auto-slide time row and its divider visible at startup;
        // afterwards the auto-slide switch toggles them.
        if (SettingsManager.getInstance().isAutoSlide()) {
            autoSlideView.setVisibility(View.VISIBLE);
            findViewById(R.id.auto_slide_view_divider).setVisibility(View.VISIBLE);
        }
        initListener();
        initData();
        // Restores the fraction written by onSaveInstanceState; if the key is absent the default 0
        // gives a negative target of minus the view height.
        if (savedInstanceState != null) {
            final float scrollPercent = savedInstanceState.getFloat("scrollPercent", 0);
            // Posted because the view and content heights are only known after layout; measured
            // right away they would be zero.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollViewHeight = mScrollView.getHeight();
                    int scrollViewContentHeight = mScrollView.getChildAt(0).getHeight();
                    // Inverts the saved fraction: with content 2000, height 800 and fraction 0.55,
                    // the target is 2000 * 0.55 - 800 = 300, the original scrollY, and a different
                    // content height after rotation keeps the bottom edge at the same proportion.
                    mScrollView.scrollTo(0, (int) (scrollViewContentHeight * scrollPercent - scrollViewHeight));
                }
            });
        }
    }

    /**
     * Returns false for a null context; otherwise returns whether the package manager lists that
     * one system feature.
     */
    public static boolean isChromeOS(Context context) {
        if (context != null) {
            return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mScrollView != null) {
            int scrollY = mScrollView.getScrollY();
            int scrollViewHeight = mScrollView.getHeight();
            int scrollViewContentHeight = mScrollView.getChildAt(0).getHeight();
            // Skips saving when the content has no height yet, which also avoids dividing by zero.
            if (scrollViewContentHeight > 0) {
                // Stores the bottom edge of the visible area as a share of the content: scrollY
                // 300, view height 800 and content 2000 give (300 + 800) / 2000 = 0.55.
                float percent = (scrollY + scrollViewHeight) / (float) scrollViewContentHeight;
                outState.putFloat("scrollPercent", percent);
            }
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        findViewById(R.id.trash_time_view).setOnClickListener(this);
        findViewById(R.id.video_loop_view).setOnClickListener(this);
        findViewById(R.id.slide_anim_view).setOnClickListener(this);
        findViewById(R.id.slide_time_view).setOnClickListener(this);
        dayNightModeSwitch.setOnClickListener(this);
        autoSlideView.setOnClickListener(this);
        hidePicSwitch.setOnClickListener(this);
        hideVideoSwitch.setOnClickListener(this);
        enableTrashSwitch.setOnClickListener(this);
        hideTrashSwitch.setOnClickListener(this);
        showPicTimeSwitch.setOnClickListener(this);
        showPicAddrSwitch.setOnClickListener(this);
        showLocationAlbumSwitch.setOnClickListener(this);
        showSDLogoSwitch.setOnClickListener(this);
        autoPlayVideoSwitch.setOnClickListener(this);
        slideShuffleSwitch.setOnClickListener(this);
        autoSlideSwitch.setOnClickListener(this);
        similarPicView.setOnClickListener(this);
    }

    /**
     * Must run before any click, since the snapshot fields read here are what onDestroy compares
     * against.
     */
    private void initData() {
        isHidePic = GalleryConfig.hidePic;
        isHideVideo = GalleryConfig.hideVideo;
        dayNightModeSwitch.setSelected(SettingsManager.getInstance().isDarkMode());
        isShowLocation = SettingsManager.getInstance().isShowLocationAlbum();
        isShowSDLogo = GalleryConfig.showSDLogo;
        // The stored animation type and loop mode are used directly as array indexes, so each must
        // lie inside the bounds of SlideAnimNames.names and VideoOverlayView.loopString or this
        // throws.
        slideAnimText.setText(getString(SlideAnimNames.names[SettingsManager.getInstance().getSlideAnimType()]));
        videoLoopText.setText(getString(VideoOverlayView.loopString[BrightnessManager.getInstance().getLoopMode()]));
        mTrashTime.setText(getTrashTimeText(GalleryConfig.trashDays));
        // The seconds value is turned into a string so it fills the same placeholder that
        // showSetTimeDialog later fills with the dialog's text.
        playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), GalleryConfig.slideTime + ""));
        autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), GalleryConfig.autoSlideTime + ""));
        hidePicSwitch.setSelected(GalleryConfig.hidePic);
        hideVideoSwitch.setSelected(GalleryConfig.hideVideo);
        hideTrashSwitch.setSelected(GalleryConfig.hideTrashBin);
        showPicTimeSwitch.setSelected(SettingsManager.getInstance().isShowDate());
        showPicAddrSwitch.setSelected(SettingsManager.getInstance().isShowAddress());
        showLocationAlbumSwitch.setSelected(isShowLocation);
        showSDLogoSwitch.setSelected(GalleryConfig.showSDLogo);
        autoPlayVideoSwitch.setSelected(SettingsManager.getInstance().isAutoPlayVideo());
        slideShuffleSwitch.setSelected(SettingsManager.getInstance().isSlideShuffle());
        autoSlideSwitch.setSelected(SettingsManager.getInstance().isAutoSlide());
    }

    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Branches that open a dialog only assign it and fall through to the show call at the end;
        // all other branches finish their work and return early.
        int vid = v.getId();
        Dialog dialog = null;
        boolean checked = false;
        if (vid == R.id.back) {
            AndroidUtil.end(this);
            return;
        } else if (vid == R.id.day_night_mode_switch) {
            // The new mode comes from the switch's current selection, not from SettingsManager, so
            // the switch and the applied theme change together.
            boolean nightMode = !dayNightModeSwitch.isSelected();
            dayNightModeSwitch.setSelected(nightMode);
            // The cast requires the installed theme provider to be a GalleryThemeProvider, or a
            // ClassCastException is thrown.
            GalleryThemeProvider themeProvider = (GalleryThemeProvider) ThemeManager.getInstance().getThemeProvider();
            ThemeManager.getInstance().setTheme(nightMode ? themeProvider.getDarkTheme() : themeProvider.getLightTheme());
            return;
        } else if (vid == R.id.video_loop_view) {
            dialog = new VideoLoopDialog(this, new VideoLoopDialog.OnVideoLoopSelectedListener() {
                @Override
                public void onVideoLoopSelected(String text) {
                    videoLoopText.setText(text);
                }
            });
        } else if (vid == R.id.slide_anim_view) {
            dialog = new SlideAnimDialog(this, new SlideAnimDialog.OnSlideAnimSelectedListener() {
                @Override
                public void onSlideAnimSelected(String text) {
                    slideAnimText.setText(text);
                }
            });
        } else if (vid == R.id.trash_time_view) {
            dialog = new TrashTimeDialog(SettingActivity.this, new TrashTimeDialog.OnTrashTimeSelectedListener() {
                @Override
                public void onTrashTimeSelected(final int time) {
                    // The trash list is read on the UI thread at the moment a time is picked, only
                    // to decide whether confirmation is needed.
                    final List<ImageEntity> images = TrashManager.getInstance().getTrashList();
                    // Emptying the trash immediately needs confirmation when it still holds items
                    if (time == 0 && images != null && !images.isEmpty()) {
                        new ConfirmDialog(SettingActivity.this, getString(R.string.trash_empty), getString(R.string.empty_trash_msg),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Runs only if the confirm button is tapped; dismissing
                                        // the dialog leaves the old retention time and label
                                        // unchanged.
                                        saveTrashTime(time);
                                    }
                                }).show();
                    } else {
                        saveTrashTime(time);
                    }
                }
            });
        } else if (vid == R.id.auto_slide_view) {
            showSetTimeDialog(true);
            return;
        } else if (vid == R.id.slide_time_view) {
            showSetTimeDialog(false);
            return;
        } else if (vid == R.id.similar_pic_view) {
            // The scan screen starts after a 100 ms delay rather than in the click itself.
            similarPicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SettingActivity.this, SimilarPhotoScanActivity.class);
                    startActivity(intent);
                }
            }, 100);
            return;
        } else if (vid == R.id.hide_pic_switch) {
            // Pattern shared by most switches: the wanted state is the inverse of the switch's
            // current selection, and the handler returns early when the stored value already
            // matches, so a repeated or stale tap writes nothing.
            checked = !hidePicSwitch.isSelected();
            if (GalleryConfig.hidePic == checked) {
                return;
            }
            GalleryConfig.hidePic = checked;
            SettingsManager.getInstance().setHidePic(checked);
            hidePicSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.hide_video_switch) {
            checked = !hideVideoSwitch.isSelected();
            if (GalleryConfig.hideVideo == checked) {
                return;
            }
            GalleryConfig.hideVideo = checked;
            SettingsManager.getInstance().setHideVideo(checked);
            hideVideoSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.enable_trash_switch) {
            // The enable-trash switch is not toggleable
            return;
        } else if (vid == R.id.hide_trash_bin_switch) {
            checked = !hideTrashSwitch.isSelected();
            if (GalleryConfig.hideTrashBin != checked) {
                GalleryConfig.hideTrashBin = checked;
                // Unlike the hide picture and hide video switches, this change posts
                // AlbumChangeEvent right away instead of waiting for onDestroy.
                SettingsManager.getInstance().setHideTrashBin(GalleryConfig.hideTrashBin);
                hideTrashSwitch.setSelected(checked);
                EventBus.getDefault().post(AlbumChangeEvent.create(0));
            }
            return;
        } else if (vid == R.id.show_pic_time_switch) {
            checked = !showPicTimeSwitch.isSelected();
            if (SettingsManager.getInstance().isShowDate() == checked) {
                return;
            }
            SettingsManager.getInstance().setShowDate(checked);
            showPicTimeSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.show_pic_addr_switch) {
            checked = !showPicAddrSwitch.isSelected();
            if (SettingsManager.getInstance().isShowAddress() == checked) {
                return;
            }
            SettingsManager.getInstance().setShowAddress(checked);
            showPicAddrSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.show_location_album_switch) {
            checked = !showLocationAlbumSwitch.isSelected();
            if (SettingsManager.getInstance().isShowLocationAlbum() == checked) {
                return;
            }
            SettingsManager.getInstance().setShowLocationAlbum(checked);
            showLocationAlbumSwitch.setSelected(checked);
            // Turning the location album off also removes the album named by R.string.address
            // through ImageDatabaseManager; turning it on adds nothing here.
            if (!checked) {
                ImageDatabaseManager.getInstance().removeAlbum(getString(R.string.address));
            }
            return;
        } else if (vid == R.id.show_sd_logo_switch) {
            checked = !showSDLogoSwitch.isSelected();
            if (GalleryConfig.showSDLogo == checked) {
                return;
            }
            GalleryConfig.showSDLogo = checked;
            SettingsManager.getInstance().setShowSDLogo(checked);
            showSDLogoSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.auto_play_video_switch) {
            // No comparison with the stored value here, so every tap writes the setting even when
            // it matches.
            checked = !autoPlayVideoSwitch.isSelected();
            autoPlayVideoSwitch.setSelected(checked);
            SettingsManager.getInstance().setAutoPlayVideo(checked);
            return;
        } else if (vid == R.id.slide_shuffle_switch) {
            checked = !slideShuffleSwitch.isSelected();
            if (SettingsManager.getInstance().isSlideShuffle() == checked) {
                return;
            }
            SettingsManager.getInstance().setSlideShuffle(checked);
            slideShuffleSwitch.setSelected(checked);
            return;
        } else if (vid == R.id.auto_slide_switch) {
            checked = !autoSlideSwitch.isSelected();
            if (SettingsManager.getInstance().isAutoSlide() == checked) {
                return;
            }
            SettingsManager.getInstance().setAutoSlide(checked);
            // The auto-slide time row and its divider follow the switch, so the time setting is
            // reachable only while auto-slide is on.
            autoSlideView.setVisibility(checked ? View.VISIBLE : View.GONE);
            findViewById(R.id.auto_slide_view_divider).setVisibility(checked ? View.VISIBLE : View.GONE);
            autoSlideSwitch.setSelected(checked);
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * isAuto chooses which label is refreshed: true for the auto-slide time, false for the
     * slideshow time.
     */
    private void showSetTimeDialog(final boolean isAuto) {
        new SlideTimeDialog(this, isAuto, new SlideTimeDialog.OnSlideTimeSelectedListener() {
            @Override
            public void onSlideTimeSelected(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // The label changes only for non-empty text that does not begin with "0": "5"
                    // updates it, while "0", "05" or an empty string leave it as it was.
                    if (!s.startsWith("0")) {
                        if (isAuto) {
                            autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), s));
                        } else {
                            playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), s));
                        }
                    }
                }
            }
        }).show();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        GalleryTheme galleryTheme = (GalleryTheme) theme;
        // Pushes the new theme's text, secondary text and highlight colors and its placeholder
        // into the shared ImageLoader, together with a fresh progress drawable for this context.
        ImageLoader.getInstance().setDefaultDrawable(ProgressDrawables.create(this)).setTextColor(galleryTheme.getTextColor()).setSecondaryTextColor(
                galleryTheme.secondaryTextColor()).setHighlightColor(galleryTheme.getHighlightColor()).setPlaceholderDrawable(galleryTheme.getPlaceholderDrawable());
    }

    @Override
    protected void onDestroy() {
        // Each check posts at most one event, and they are posted before super.onDestroy.
        if (isShowSDLogo != GalleryConfig.showSDLogo) {
            EventBus.getDefault().post(SDCardLogoChangeEvent.create());
        }
        // One AlbumDataChangeEvent covers both the hide picture and hide video settings, even if
        // both changed.
        if (isHidePic != GalleryConfig.hidePic || isHideVideo != GalleryConfig.hideVideo) {
            EventBus.getDefault().post(AlbumDataChangeEvent.create());
        }
        if (isShowLocation != SettingsManager.getInstance().isShowLocationAlbum()) {
            EventBus.getDefault().post(LocationAlbumChangeEvent.create());
        }
        super.onDestroy();
    }

    /**
     * Background part of the trash reload queued by saveTrashTime: the list is fetched off the UI
     * thread and handed to loadTrashFinish on the UI thread.
     */
    @Override
    public void run() {
        List<ImageEntity> images = TrashManager.getInstance().getTrashList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTrashFinish(images);
            }
        });
    }

    private void loadTrashFinish(List<ImageEntity> trash) {
        // Receives the list read in run() and passes it, with this activity as context, to
        // ImageOperations.purgeExpired.
        ImageOperations.purgeExpired(SettingActivity.this, trash);
    }

    private String getTrashTimeText(int time) {
        String text;
        // Zero or any negative value shows the "immediately" text and skips the count formats.
        if (time <= 0) {
            text = getString(R.string.trash_time_immediately);
        } else {
            // Singular versus plural is chosen from GalleryConfig.trashDays, not the parameter, so
            // callers must set trashDays to the same value first: 1 picks the singular format, 30
            // the plural one.
            int resId = GalleryConfig.trashDays < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value;
            text = getString(resId, String.valueOf(time));
        }
        return text;
    }

    private void saveTrashTime(int time) {
        // trashDays is assigned before getTrashTimeText is called so the singular or plural format
        // matches the new time.
        GalleryConfig.trashDays = time;
        SettingsManager.getInstance().setTrashTime(time);
        mTrashTime.setText(getTrashTimeText(time));
        // Submits this activity as the Runnable, which leads to run() and then loadTrashFinish.
        BackgroundExecutor.getExecutor().execute(SettingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the all-files access screen: reset the trash settings once access is granted
        if (requestCode == 2001) {
            // Environment.isExternalStorageManager exists only from API 30, so the version check
            // must come first.
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                GalleryConfig.hideTrashBin = false;
                // The reset sets retention to 30 days and shows the trash bin, then posts
                // SortEvent; with 30 the label uses the plural format.
                GalleryConfig.trashDays = 30;
                SettingsManager.getInstance().setHideTrashBin(GalleryConfig.hideTrashBin);
                SettingsManager.getInstance().setTrashTime(GalleryConfig.trashDays);
                EventBus.getDefault().post(SortEvent.create());
                if (mTrashTime != null) {
                    mTrashTime.setText(getTrashTimeText(GalleryConfig.trashDays));
                }
                // Refreshes the trash rows at once so the hide switch shows the reset value.
                checkTrashView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the trash rows follow TrashSupport availability when the
        // user returns from another screen.
        checkTrashView();
    }

    private void checkTrashView() {
        // On API 30 and above without TrashSupport available, the enable row, hide-bin row, time
        // row and their dividers are all hidden.
        if (Build.VERSION.SDK_INT >= 30 && !TrashSupport.isAvailable()) {
            findViewById(R.id.enable_trash_view_line).setVisibility(View.GONE);
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.GONE);
            findViewById(R.id.trash_time_divider).setVisibility(View.GONE);
            findViewById(R.id.trash_time_view).setVisibility(View.GONE);
        } else {
            // The enable-trash row stays hidden in this branch too; the hide switch is re-synced
            // because onActivityResult may have changed GalleryConfig.hideTrashBin.
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.VISIBLE);
            findViewById(R.id.trash_time_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.trash_time_view).setVisibility(View.VISIBLE);
            hideTrashSwitch.setSelected(GalleryConfig.hideTrashBin);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_setting;
    }
}
