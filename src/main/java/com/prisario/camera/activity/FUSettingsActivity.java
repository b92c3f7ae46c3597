/*
 * Hosts the camera app's settings screen: bindView wires each preference row, and onClick routes
 * taps to SD-card saving, location tagging, language, app wall, rating, privacy policy and update
 * checks. Preference values are snapshotted in interceptBeforeSetContentView before the views
 * exist, then compared in onBackPressed so the caller learns which settings changed. SD-card and
 * location toggles may need a permission round trip first, whose result comes back through
 * onActivityResult or the onPermissions callbacks and then applies the toggle. App-wall counts
 * arrive through the DataObservable listener, registered only while the window is attached.
 */
package com.prisario.camera.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.camera.view.AppWallSettingCountView;
import com.prisario.camera.view.SettingScrollView;
import com.prisario.privacy.PolicyParams;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.update.UpdateManager;
import com.lb.library.StorageUtils;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionRequest;

import app.database.ImageDatabaseManager;
import app.storage.ExternalStorage;
import app.camera.common.AdManager;
import app.camera.common.DialogStyles;
import app.camera.common.FuPreferences;
import language.LanguageHelper;
import observer.DataObservable;
import app.util.PinyinUtils;
import executor.BackgroundExecutor;

import java.util.List;
import java.util.Locale;

import photo.camera.beauty.makeup.camera.R;

public class FUSettingsActivity extends BaseActivity
        implements View.OnClickListener, PreferenceItemView.PreferenceChangedListener,
        DataObservable.OnDataChangedListener {

    /**
     * Badge that shows the number of new app-wall entries; hidden when that count is not positive.
     */
    private AppWallSettingCountView mAppNum;
    private PreferenceItemView mSdcardItemView;
    private PreferenceItemView mLocationItemView;
    private PreferenceItemView mLanguageOptionsItemView;
    private PreferenceItemView mTimeStampItemView;
    private PreferenceItemView mHideUpdateReminderItemView;

    /**
     * Master switch for burst shooting; its state enables or disables the count and time rows
     * below it.
     */
    private PreferenceItemView mContinuousShootingItemView;
    private PreferenceItemView mContinuousShootingCountItemView;
    private PreferenceItemView mContinuousShootingTimeItemView;

    /**
     * Request code shared by the runtime permission request and the settings-screen fallback, so
     * both returns end in the same location handling.
     */
    private static final int REQUEST_CODE_FOR_LOCATION = 1;
    /**
     * Fine and coarse location are requested and checked together as one set.
     */
    public static final String[] LOCATION_PERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;

    private SettingScrollView mContentScrollView;
    /**
     * Scroll offset saved by the language branch of onClick before the content view is rebuilt;
     * zero means there is nothing to restore.
     */
    private int scrollTopPosition;

    /**
     * Values captured on entry and compared on exit by onBackPressed; their default values must
     * match the ones used there, or a key with no stored value would read as changed.
     */
    private boolean oldUseEnglish;
    private boolean oldFloatingShutterBtn;
    private boolean oldVibrationFeedbackBtn;
    private boolean oldContinuousShootingBtn;
    private boolean oldUseHd;
    private String oldRootPath;

    /**
     * Runs on the background executor and marks the media bucket of the current save path as not
     * excluded, so photos in the newly chosen location appear in the album after a storage switch
     * or a successful SD-card grant.
     */
    private void updateAlbumHide() {
        BackgroundExecutor.getExecutor().execute(() -> {
            ImageDatabaseManager mgr = ImageDatabaseManager.getInstance();
            mgr.setBucketExcluded(PinyinUtils.getBucketId(ExternalStorage.getSavePath()), false);
        });
    }

    /**
     * Binds every row and restores state; the toolbar's navigation tap reaches the final else
     * branch of onClick and so acts as back.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);

        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(this);
        changeNavigationBarColor(-1, true);

        mLocationItemView = findViewById(R.id.setting_location_photo);
        mLocationItemView.setOnClickListener(this);
        // Called once with each switch's current value so dependent rows start in the matching
        // state before any user change.
        onPreferenceChanged(mLocationItemView, mLocationItemView.getPreference().isSwitchable());

        mTimeStampItemView = findViewById(R.id.setting_time_stamp);
        mTimeStampItemView.setOnPreferenceChangedListener(this);
        // Running it for the burst switch here disables the count and time rows at start if bursts
        // are off.
        onPreferenceChanged(mTimeStampItemView, mTimeStampItemView.getPreference().isSwitchable());

        mContinuousShootingItemView = findViewById(R.id.setting_continuous_shooting);
        mContinuousShootingCountItemView = findViewById(R.id.setting_continuous_shooting_count);
        mContinuousShootingTimeItemView = findViewById(R.id.setting_continuous_shooting_time);
        mContinuousShootingItemView.setOnPreferenceChangedListener(this);
        onPreferenceChanged(mContinuousShootingItemView, mContinuousShootingItemView.getPreference().isSwitchable());

        mSdcardItemView = findViewById(R.id.setting_sd_card);
        mSdcardItemView.setOnClickListener(this);
        mSdcardItemView.setOnPreferenceChangedListener(this);

        // The vibration row is hidden when the view reports haptic feedback as disabled, so the
        // option is never offered where it cannot work.
        View vibrationFeedbackItem = findViewById(R.id.setting_vibration_feedback_item);
        if (!vibrationFeedbackItem.isHapticFeedbackEnabled()) {
            vibrationFeedbackItem.setVisibility(View.GONE);
        }

        mLanguageOptionsItemView = findViewById(R.id.setting_language_options);
        mLanguageOptionsItemView.setOnClickListener(this);

        findViewById(R.id.setting_location_photo).setOnClickListener(this);
        findViewById(R.id.setting_hot_app).setOnClickListener(this);
        findViewById(R.id.setting_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_privacy_policy).setOnClickListener(this);

        mAppNum = findViewById(R.id.setting_gift_count);
        mContentScrollView = findViewById(R.id.content_scroll_view);
        // Nonzero only after a language change; the view is nearly transparent until the posted
        // runnable runs after layout, so the jump to the saved offset is not visible.
        if (scrollTopPosition != 0) {
            mContentScrollView.setAlpha(0.1f);
            mContentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mContentScrollView.setAlpha(1f);
                    mContentScrollView.scrollTo(0, scrollTopPosition);
                }
            });
        }
        // mAppNum is assigned just above, so the badge is filled now instead of waiting for the
        // next app-wall event.
        onDataChanged();

        mHideUpdateReminderItemView = findViewById(R.id.setting_item_hide_update_reminder);
        mHideUpdateReminderItemView.setOnClickListener(this);
        // The select box mirrors the stored reminder flag; the click handler flips both together.
        mHideUpdateReminderItemView.getSelectBox().setSelected(UpdateManager.getInstance().isUpdateReminderHidden());

        findViewById(R.id.setting_item_new_version).setOnClickListener(this);
        // The callback only toggles the "new version" marker; the full check with progress runs
        // when that row is tapped.
        UpdateManager.getInstance().checkUpdateInSettings(this, result -> {
            boolean has = result.getAvailable();
            findViewById(R.id.new_version_text).setVisibility(has ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_setting;
    }

    /**
     * Shows a guide dialog; confirming launches the system folder picker with
     * REQUEST_CODE_FOR_SD_CARD_PERMISSION, and the chosen tree is handled in onActivityResult.
     * Cancelling only dismisses, leaving need_permission set by onClick.
     */
    public void grantSdcardPermission() {
        final View view = getLayoutInflater().inflate(R.layout.libfile_activity_accredit, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.libfile_guide_dialog_title).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        view.findViewById(R.id.libfile_guide_dialog_message1).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        view.findViewById(R.id.libfile_guide_dialog_message2).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        TextView confirm = view.findViewById(R.id.libfile_dialog_button_confirm);
        confirm.setTextColor(getResources().getColor(R.color.colorAccent));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                startActivityForResult(intent, FUSettingsActivity.REQUEST_CODE_FOR_SD_CARD_PERMISSION);
            }
        });

        TextView cancel = view.findViewById(R.id.libfile_dialog_button_cancel);
        cancel.setTextColor(getResources().getColor(R.color.colorAccent));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Snapshots run before the content view exists, so they record the state on entry, before any
     * row can write a new value.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        oldUseEnglish = FuPreferences.getInstance().getBoolean("use_english_key", false);
        oldFloatingShutterBtn = FuPreferences.getInstance().getBoolean("float_shutter_button", false);
        oldVibrationFeedbackBtn = FuPreferences.getInstance().getBoolean("vibration_feedback", false);
        oldContinuousShootingBtn = FuPreferences.getInstance().getBoolean("continuous_shooting", false);
        oldUseHd = FuPreferences.getInstance().getBoolean("hd_preview", true);
        oldRootPath = ExternalStorage.getSavePath();

        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Location returns re-check the whole permission set before toggling; SD-card returns hand the
     * picked tree to ExternalStorage, then persist access across restarts.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This path handles a return from the system settings screen opened by PermissionSettingsDialog,
        // which uses the same request code.
        if (REQUEST_CODE_FOR_LOCATION == requestCode) {
            if (PermissionUtil.hasPermissions(this, LOCATION_PERMISSION)) {
                mLocationItemView.getPreference().onClick();
            }
        } else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                try {
                    // When handleDocumentUri returns false, nothing is persisted and no toast is
                    // shown.
                    if (ExternalStorage.handleDocumentUri(uri)) {
                        contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //检测是否授权成功
                        if (ExternalStorage.isSdCardWritable()) {
                            // The switch is set on only after a write test passes, since a granted
                            // tree may still not be writable.
                            mSdcardItemView.getPreference().setValue(true);
                            ToastUtil.show(this, R.string.sdcard_path_tip_success);
                            updateAlbumHide();
                        } else {
                            mSdcardItemView.getPreference().setValue(false);
                            ToastUtil.show(this, R.string.failed);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in handling or persisting the URI, such as a SecurityException
                    // from takePersistableUriPermission, ends up here with the failure toast.
                    ToastUtil.show(this, R.string.sdcard_path_tip_failed);
                }
            }
        }
    }

    /**
     * Listener registration is paired with removal in onDetachedFromWindow; refreshing first picks
     * up count changes made while detached.
     */
    @Override
    public void onAttachedToWindow() {
        onDataChanged();
        AppWallManager.getInstance().addDataChangedListener(this);
        super.onAttachedToWindow();
    }

    /**
     * Each flag is true only when the current value differs from the snapshot: for example,
     * hd_preview starting true and switched off gives isUseHdChanged true. The result code is 1
     * with all six flags.
     */
    @Override
    public void onBackPressed() {
        boolean useEnglish = oldUseEnglish != FuPreferences.getInstance().getBoolean("use_english_key", false);
        boolean floatingBtn = oldFloatingShutterBtn != FuPreferences.getInstance().getBoolean("float_shutter_button", false);
        boolean vibrateBtn = oldVibrationFeedbackBtn != FuPreferences.getInstance().getBoolean("vibration_feedback", false);
        boolean shootingBtn = oldContinuousShootingBtn != FuPreferences.getInstance().getBoolean("continuous_shooting", false);
        // Compared with equals on the current path, so a path switched away and back counts as
        // unchanged.
        boolean isPathChanged = !ExternalStorage.getSavePath().equals(oldRootPath);
        boolean isUseHdChanged = oldUseHd != FuPreferences.getInstance().getBoolean("hd_preview", true);

        Intent intent = new Intent();
        intent.putExtra("is_language_changed", useEnglish);
        intent.putExtra("is_floating_button_changed", floatingBtn);
        intent.putExtra("is_vibration_feedback_changed", vibrateBtn);
        intent.putExtra("is_continuous_shooting_changed", shootingBtn);
        intent.putExtra("is_path_changed", isPathChanged);
        intent.putExtra("isUseHdChanged", isUseHdChanged);
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // The toggle proceeds when the switch is already on (turning off never needs access), when
        // the URI check is skipped, or when the card is already writable; otherwise
        // need_permission is stored so setSdcardEnable later requires a persisted grant.
        if (itemId == R.id.setting_sd_card) { // 点击内存卡路径
            // 检测sd卡是否可写， 不可写就提示去授权。
            boolean cache = mSdcardItemView.getPreference().isSwitchable();
            if (cache || com.lb.library.PermissionHelper.shouldSkipUriPermissionCheck() || ExternalStorage.isSdCardWritable()) {
                mSdcardItemView.getPreference().onClick();
                updateAlbumHide();
            } else {
                FuPreferences.getInstance().putBoolean("need_permission", true);
                grantSdcardPermission();
                return;
            }
        } else if (itemId == R.id.setting_location_photo) { // 点击了位置标签
            // Turning location on without the permission set starts a request and returns
            // unchanged; the value is then flipped by onPermissionsGranted or onActivityResult.
            // Turning it off needs no permission.
            boolean isOpenLocation = mLocationItemView.getPreference().isSwitchable();
            if (!isOpenLocation && !PermissionUtil.hasPermissions(this, LOCATION_PERMISSION)) {
                CommenMaterialDialog.DialogParams builder = DialogStyles.build(this);
                builder.message = getString(R.string.m_permissions_location_ask);
                PermissionRequest request = new PermissionRequest.Builder(this, REQUEST_CODE_FOR_LOCATION, LOCATION_PERMISSION)
                        .setDialogParams(builder).build();
                PermissionUtil.requestPermissions(request);
                return;
            }
            mLocationItemView.getPreference().setValue(!isOpenLocation);
        } else if (itemId == R.id.setting_language_options) { // 点击了语言选项
            // The new value is the negation of the current one: true selects Locale.getDefault(),
            // false forces English.
            boolean isChecked = !mLanguageOptionsItemView.getPreference().isSwitchable();
            mLanguageOptionsItemView.getPreference().setValue(isChecked);
            LanguageHelper.onLanguageChanged(this);
            Locale locale = isChecked ? Locale.getDefault() : new Locale("en", "");
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            // LocaleList exists from API 24; older versions rely on setLocale alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                configuration.setLocales(localeList);
            }
            onConfigurationChanged(configuration);
            LanguageHelper.refresh(this, null);
            // 重建内容视图，并保留原有的顶部内边距和滚动位置
            int paddingTop = mContentView.getPaddingTop();
            scrollTopPosition = mContentScrollView.getScrollTopPosition();
            prepareContentView(new Bundle());
            mContentView.setPadding(0, paddingTop, 0, 0);
            setSdcardEnable(!TextUtils.isEmpty(ExternalStorage.sdCardPath) && StorageUtils.isSdCardAvailable(this));
        } else if (itemId == R.id.setting_hot_app) { // 点击了应用墙
            AppWallManager.getInstance().openAppWall(this);
        } else if (itemId == R.id.setting_rate_for_us) { // 点击了评分
            AdManager.preloadAds(this);
            com.prisario.adv.AdManager.getInstance().rateApp(this);
        } else if (itemId == R.id.setting_privacy_policy) { // 点击了隐私条款
            PrivacyPolicyActivity.open(this, new PolicyParams()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setUrl("https://policy.example/camera/AppPrivacy.html")
                    .setChineseUrl("https://policy.example/camera/AppPrivacy_cn.html")
            );
        } else if (itemId == R.id.setting_item_hide_update_reminder) { // 点击了免打扰
            // The stored flag is flipped and the select box set to the same value, keeping the two
            // in step.
            boolean hidden = !UpdateManager.getInstance().isUpdateReminderHidden();
            UpdateManager.getInstance().setUpdateReminderHidden(hidden);
            mHideUpdateReminderItemView.getSelectBox().setSelected(hidden);
        } else if (itemId == R.id.setting_item_new_version) { // 点击了版本更新
            UpdateManager.getInstance().checkUpdateWithProgress(this);
        } else {
            onBackPressed();
        }
    }


    /**
     * Pushing the configuration into Resources makes later string lookups, including the rebuilt
     * view in the language branch, use the new locale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }

    /**
     * The null check covers calls before bindView has assigned the badge. A count of 3 shows "3";
     * 0 or less hides it.
     */
    @Override
    public void onDataChanged() {
        int appCount;
        if (mAppNum != null && (appCount = AppWallManager.getInstance().getNewAppCount()) > 0) {
            mAppNum.setText(appCount + "");
            mAppNum.setVisibility(View.VISIBLE);
        } else if (mAppNum != null) {
            mAppNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataChangedListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shows a dialog that sends the user to system settings with the same request code, so the
     * return reaches onActivityResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {

        CommenMaterialDialog.DialogParams builder = DialogStyles.build(this);
        builder.message = getString(R.string.m_permissions_location_ask_again);
        new PermissionSettingsDialog.Builder(this)
                .setDialogParams(builder)
                .setRequestCode(requestCode)
                .build()
                .show();

    }

    /**
     * The full set is re-checked because the grant callback may report only part of it; a partial
     * grant falls through to the denied dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        if (requestCode == REQUEST_CODE_FOR_LOCATION) {
            if (PermissionUtil.hasPermissions(this, LOCATION_PERMISSION)) {
                mLocationItemView.getPreference().onClick();
            } else {
                onPermissionsDenied(requestCode, grantedPermissions);
            }
        }

    }

    /**
     * Only the burst switch has dependents; events from any other row pass through with no effect.
     * newValue is cast to Boolean.
     */
    @Override
    public void onPreferenceChanged(PreferenceItemView itemView, Object newValue) {
        if (mContinuousShootingItemView == itemView) {
            boolean checked = (Boolean) newValue;
            ViewUtil.setEnabled(mContinuousShootingCountItemView, checked);
            ViewUtil.setEnabled(mContinuousShootingTimeItemView, checked);
        }
    }


    /**
     * Rechecked on every resume, so inserting or removing a card while away updates the row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSdcardEnable(!TextUtils.isEmpty(ExternalStorage.sdCardPath) && StorageUtils.isSdCardAvailable(this));
    }

    /**
     * Empty body: any recreate() call returns without restarting the activity, and the language
     * branch of onClick rebuilds the content view in place instead.
     */
    @Override
    public void recreate() {

    }

    /**
     * With a card, the row shows save_sd, except that when the URI check applies and
     * need_permission is set, it shows off unless a persisted grant exists. Example: save_sd true,
     * need_permission true, no persisted grants gives off. Without a card, the value is forced off
     * and the row hidden.
     */
    @SuppressLint("NewApi")
    public void setSdcardEnable(boolean enabled) {
        //enabled 是有卡且可读写
        if (enabled) {
            mSdcardItemView.setVisibility(View.VISIBLE);
            boolean showSdcardPath = FuPreferences.getInstance().getBoolean("save_sd", false);
            //如果需要授权，且没有已保存的授权，Preference为false
            if (!com.lb.library.PermissionHelper.shouldSkipUriPermissionCheck()) {
                boolean needPermission = FuPreferences.getInstance().getBoolean("need_permission", false);
                if (needPermission) {
                    showSdcardPath = showSdcardPath && !getContentResolver().getPersistedUriPermissions().isEmpty();
                }
            }
            mSdcardItemView.getPreference().setValue(showSdcardPath);
        } else {
            mSdcardItemView.getPreference().setValue(false);
            mSdcardItemView.setVisibility(View.GONE);
            onPreferenceChanged(mSdcardItemView, mSdcardItemView.getPreference().isSwitchable());
        }
    }
}
