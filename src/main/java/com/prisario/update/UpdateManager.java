/*
 * Decides when to offer an in-app update and drives it through AppUpdateHelper from three entry
 * points. These are an automatic check on the main screen, a manual check behind a progress
 * dialog, and a check from settings that only reports availability. The automatic path is
 * throttled through preferences: it runs once the installed version is over 60 days old, allows at
 * most two prompts per version per 60-day period, and skips the first open after a prompt.
 * Activities stay in fields until this singleton, registered as an activity-event listener, sees
 * them destroyed. The manual path uses checkStartTime as a token, so a stale, timed-out or
 * dismissed check cannot act.
 */
package com.prisario.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lb.library.AppContext;
import photo.camera.beauty.makeup.camera.R;
import com.lb.library.DateFormatUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ThemeUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.progress.CommenProgressDialog;
import prefs.LegacyPreferenceImporter;

import java.util.HashMap;

public class UpdateManager implements AppContext.ActivityEventListener {

    private static final String TAG = "UpdateManager";
    private static final String PREFERENCE_NAME = "prisario_app_update";
    private static final String KEY_OPEN_COUNT = "KEY_OPEN_COUNT";
    private static final String KEY_DIALOG_COUNT = "KEY_DIALOG_COUNT";
    private static final String KEY_LAST_TWO_MONTH_MULTIPLE = "KEY_LAST_TWO_MONTH_MULTIPLE";
    @SuppressLint("StaticFieldLeak")
    private static UpdateManager instance;
    /**
     * Persists the open counter, prompt counter, last seen version name, last 60-day period and
     * the hide flag.
     */
    private final LegacyPreferenceImporter preferences = new LegacyPreferenceImporter(PREFERENCE_NAME);
    private final AppUpdateHelper appUpdateHelper = new AppUpdateHelper();
    /**
     * One activity is kept per entry point; each is cleared in onActivityEvent when destroyed, and
     * handleUpdateInfo returns early once the main one is gone.
     */
    private Activity mainActivity;
    private Activity progressActivity;
    private Activity settingsActivity;
    private UpdateResultCallback callback;
    /**
     * Token of the active manual check: a callback's start time while it is live, and 0 once it
     * has been dismissed or has timed out.
     */
    private long checkStartTime;
    /**
     * Set by the main-screen and settings entry points; read only by the debug warnings in
     * checkUpdateWithProgress.
     */
    private boolean mainActivityChecked = false;
    private boolean settingsChecked = false;

    private static final String KEY_LAST_VERSION = "KEY_LAST_VERSION";

    private static final String KEY_HIDE_UPDATE_REMINDER = "KEY_HIDE_UPDATE_REMINDER";

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handles the automatic check's result. It returns without prompting if the main activity is
     * gone, the query failed, the update is installed or already downloading, or no update exists.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (mainActivity == null || appUpdateInfo == null) {
            return;
        }
        if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
            return;
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            return;
        }
        // Prefers FLEXIBLE over IMMEDIATE; -1 means Play allows neither flow.
        int appUpdateType = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ? AppUpdateType.FLEXIBLE : (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ? AppUpdateType.IMMEDIATE : -1);
        // A downloaded update reports no allowed flow type (Play marks it in progress) but still
        // needs its restart prompt.
        if (appUpdateType == -1 && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADED) {
            return;
        }

        // Checked again because the hide flag can change while the asynchronous query runs.
        if (isUpdateReminderHidden()) {
            return;
        }
        if (DebugConfig.debug) {
            Log.i(TAG, "onUpdateResult appUpdateType:" + appUpdateType);
        }
        boolean result = false;
        // A downloaded update gets the app's own restart dialog instead of a Play flow, and that
        // counts as a shown prompt.
        if(appUpdateInfo.installStatus()==InstallStatus.DOWNLOADED){
            showUpdateDialog(mainActivity);
            result = true;
        }else {
            result = appUpdateHelper.startUpdateFlow(appUpdateInfo, appUpdateType, mainActivity, AppUpdateHelper.REQUEST_CODE);
            if (DebugConfig.debug) {
                Log.i(TAG, "onUpdateResult result:" + result);
            }
        }

        // A shown prompt raises the prompt count, so two prompts reach the limit of 2 checked in
        // checkUpdateInMainActivity. Zeroing the open count makes the next main-screen open skip
        // the check.
        if (result) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(KEY_DIALOG_COUNT, preferences.getInt(KEY_DIALOG_COUNT, 0) + 1);
            map.put(KEY_OPEN_COUNT, 0);
            preferences.putAll(map);
        }
    }

    /**
     * Builds the restart prompt from the inflated layout. Margins and padding are zeroed so the
     * layout fills the dialog, and colors follow the night-mode setting.
     */
    private void showUpdateDialog(Activity activity) {
        CommenMaterialDialog.DialogParams builder = CommenMaterialDialog.DialogParams.create(activity);
        View view = activity.getLayoutInflater().inflate(UpdateDialogLayoutIds.dialogLayoutId,null);
        builder.contentView = view;
        builder.marginHorizontal = 0;
        builder.marginVertical = 0;
        builder.paddingLeft = 0;
        builder.paddingTop = 0;
        builder.paddingRight = 0;
        builder.paddingBottom = 0;

        final TextView titleView = (TextView) view.findViewById(UpdateDialogViewIds.titleId);
        final TextView messageView = (TextView) builder.contentView.findViewById(UpdateDialogViewIds.messageId);
        final TextView confirmButton = (TextView) builder.contentView.findViewById(UpdateDialogViewIds.confirmButtonId);
        final TextView cancelButton = (TextView) builder.contentView.findViewById(UpdateDialogViewIds.cancelButtonId);

        // Dark styling applies only when dark mode is supported and the configuration's night bit
        // is set.
        final boolean dark = ThemeUtils.isDarkModeSupported() && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;

        // The same 2dp corner radius is used for the dialog background and both button selectors.
        float radius = DensityUtils.dp2px(activity, 2f);
        Drawable cancelBackground;
        if (dark) {
            builder.background = DrawableUtil.createRoundDrawable(radius, 0xff202124);
            titleView.setTextColor(0xffffffff);
            messageView.setTextColor(0xb3ffffff);
            cancelBackground = DrawableUtil.createSelector(0, 0x26ffffff, radius);
        } else {
            builder.background = DrawableUtil.createRoundDrawable(radius, 0xffffffff);
            titleView.setTextColor(0xde000000);
            messageView.setTextColor(0x8a000000);
            cancelBackground = DrawableUtil.createSelector(0, 0x26000000, radius);
        }
        ViewUtil.setBackground(cancelButton, cancelBackground);
        confirmButton.setTextColor(0xffffffff);
        ViewUtil.setBackground(confirmButton, DrawableUtil.createSelector(0xff02865f, 0x26ffffff, radius));
        cancelButton.setTextColor(0xff02865f);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });
        // Confirming dismisses the dialog and then asks Play to install the downloaded update.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
                //更新
                appUpdateHelper.completeFlexibleUpdate();
            }
        });
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    @Override
    public void onActivityEvent(AppContext.ActivityEvent event) {
        // 6: the activity has been destroyed
        if (event.getType() == 6) {
            // Activities are matched by identity. For the progress activity its dialog is
            // dismissed and the stored result callback is dropped, so late results do nothing.
            if (event.getActivity() == mainActivity) {
                mainActivity = null;
            } else if (event.getActivity() == progressActivity) {
                CommenBaseDialog.dismissDialogInActivity(progressActivity);
                progressActivity = null;
                callback = null;
            } else if (event.getActivity() == settingsActivity) {
                settingsActivity = null;
            }
        }
    }

    public void checkUpdateInMainActivity(Activity activity, Bundle savedInstanceState) {
        mainActivityChecked = true;
        // A non-null saved state means the activity is being recreated rather than freshly
        // launched, so no check is made.
        if (savedInstanceState != null) {
            return;
        }

        if (isUpdateReminderHidden()) {
            return;
        }

        // Defaults to 1, so the first open ever proceeds. After a prompt it is 0, so one open is
        // skipped and the counter is bumped back to 1.
        int activityOpenCount = preferences.getInt(KEY_OPEN_COUNT, 1);
        if (DebugConfig.debug) {
            Log.i(TAG, "checkUpdateInMainActivity activityOpenCount:" + activityOpenCount);
        }
        if (activityOpenCount < 1) {
            preferences.putInt(KEY_OPEN_COUNT, activityOpenCount + 1);
            return;
        }

        VersionInfo versionInfo = VersionInfo.fromCurrentPackage(activity);
        long nowTime = System.currentTimeMillis();
        if (DebugConfig.debug) {
            Log.i(TAG, "checkUpdateInMainActivity activityOpenCount:" + versionInfo);
            Log.i(TAG, "checkUpdateInMainActivity nowTime:" + DateFormatUtil.format(nowTime, null));
        }
        // If package info could not be read, the automatic check is skipped entirely.
        if (versionInfo.isValid()) {
            // Only remind once the installed version is older than 60 days
            if (nowTime - versionInfo.getLastUpdateTime() > 60L * 24 * 60 * 60 * 1000) {
                String lastVersion = preferences.getString(KEY_LAST_VERSION, "");
                // Counts whole 60-day periods since the last install; for example, 130 days gives
                // 2. It is at least 1 inside this branch.
                int twoMonthMultiple = (int) ((nowTime - versionInfo.getLastUpdateTime()) / (60L * 24 * 60 * 60 * 1000));
                // A new version name restarts the cycle: the name and current period are stored
                // and the prompt count is removed.
                if (!versionInfo.getVersionName().equals(lastVersion)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(KEY_LAST_VERSION, versionInfo.getVersionName());
                    map.put(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
                    preferences.putAndRemove(map, KEY_DIALOG_COUNT);
                }

                // Defaults to the current period, so a missing stored value causes no reset.
                int lastTwoMonthMultiple = preferences.getInt(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
                if (DebugConfig.debug) {
                    Log.i(TAG, "checkUpdateInMainActivity twoMonthMultiple:" + twoMonthMultiple + " lastTwoMonthMultiple:" + lastTwoMonthMultiple);
                }
                // Entering a new period clears the prompt count. For example, a stored 1 against a
                // current 2 stores 2 and allows two more prompts.
                if (lastTwoMonthMultiple != twoMonthMultiple) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(KEY_LAST_TWO_MONTH_MULTIPLE, twoMonthMultiple);
                    preferences.putAndRemove(map, KEY_DIALOG_COUNT);
                }

                int dialogOpenCount = preferences.getInt(KEY_DIALOG_COUNT, 0);
                if (DebugConfig.debug) {
                    Log.i(TAG, "checkUpdateInMainActivity dialogOpenCount:" + dialogOpenCount);
                }
                // The listener is registered before the activity is stored, so its destruction is
                // seen and the async result is ignored afterwards.
                if (dialogOpenCount < 2) {
                    AppContext.getInstance().addActivityEventListener(this);
                    mainActivity = activity;
                    appUpdateHelper.checkForUpdate(new AppUpdateHelper.UpdateInfoCallback() {
                        @Override
                        public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                            handleUpdateInfo(appUpdateInfo);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a manual check and shows a cancelable progress dialog. The result is shown no sooner
     * than 2 seconds after the start and at most 5 seconds after it.
     */
    public void checkUpdateWithProgress(Activity activity) {
        // These debug-only toasts fire when the main-screen or settings entry point has not run in
        // this process.
        if(DebugConfig.debug){
            if(!mainActivityChecked){
                ToastUtil.show(activity, "首页没有调用检查更新");
            }else if(!settingsChecked){
                ToastUtil.show(activity, "设置界面没有调用News检测");
            }
        }
        AppContext.getInstance().addActivityEventListener(this);
        progressActivity = activity;
        // The callback is created before the query starts, because its constructor sets the token
        // and the 5-second timeout.
        final UpdateCheckCallback uiCheckCallback = new UpdateCheckCallback();
        appUpdateHelper.checkForUpdate(uiCheckCallback);
        CommenProgressDialog.DialogParams builder = CommenProgressDialog.DialogParams.create(activity);
        builder.message = activity.getString(R.string.new_version_checking);
        builder.cancelable = true;
        // Any dismissal of the progress dialog, including the user cancelling it, invalidates this
        // check's token.
        builder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                uiCheckCallback.onProgressDismissed();
            }
        };
        CommenProgressDialog.showProgressDialog(activity, builder);
    }

    /**
     * Only reports availability and never starts an update flow; the hide flag is not consulted.
     */
    public void checkUpdateInSettings(Activity activity, UpdateResultCallback callback) {
        settingsChecked =true;
        AppContext.getInstance().addActivityEventListener(this);
        settingsActivity = activity;
        this.callback = callback;
        appUpdateHelper.checkForUpdate(new AppUpdateHelper.UpdateInfoCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                // Availability starts true and is cleared by failure, an IMMEDIATE-only update, an
                // installed status or no available update. DOWNLOADING and DOWNLOADED are not
                // excluded.
                UpdateCheckResult updateCheckResult = new UpdateCheckResult();
                updateCheckResult.setAvailable(true);
                if(appUpdateInfo==null){
                    updateCheckResult.setAvailable(false);
                }else if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)&&appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                    updateCheckResult.setAvailable(false);
                }else if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED) {
                    updateCheckResult.setAvailable(false);
                }else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    updateCheckResult.setAvailable(false);
                }
                // Reads the field rather than the parameter, so a callback cleared in
                // onActivityEvent receives nothing.
                if(UpdateManager.this.callback!=null){
                    UpdateManager.this.callback.onUpdateResult(updateCheckResult);
                }
            }
        });
    }

    /**
     * Only the automatic main-screen path honors this flag.
     */
    public boolean isUpdateReminderHidden() {
        return preferences.getBoolean(KEY_HIDE_UPDATE_REMINDER, false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        preferences.putBoolean(KEY_HIDE_UPDATE_REMINDER, hidden);
    }

    /**
     * Serves one manual check and also acts as the Runnable for its own 5-second timeout.
     */
    private final class UpdateCheckCallback implements AppUpdateHelper.UpdateInfoCallback, Runnable {

        private final long startTime;

        private UpdateCheckCallback() {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the 2-second and
            // 5-second windows. Writing the token invalidates any earlier check still pending.
            startTime = SystemClock.elapsedRealtime();
            checkStartTime = startTime;
            UiHandler.getInstance().postDelayed(this, 5 * 1000);
        }

        private void handleCheckResult(AppUpdateInfo appUpdateInfo) {
            // A newer, dismissed or timed-out check has changed the token, so this result is
            // dropped.
            if (checkStartTime != startTime) {
                return;
            }
            if (progressActivity == null) {
                return;
            }
            CommenBaseDialog.dismissDialogInActivity(progressActivity);
            if (appUpdateInfo == null) {
                ToastUtil.show(progressActivity, R.string.new_version_cannot_obtain);
                return;
            }
            int appUpdateType = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ? AppUpdateType.FLEXIBLE : (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ? AppUpdateType.IMMEDIATE : -1);

            // Nothing installable gets the same toast as a failed query.
            if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED ||
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE ||
                    (appUpdateType == -1 && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADED)) {
                ToastUtil.show(progressActivity, R.string.new_version_cannot_obtain);
                return;
            }
            // Here a downloaded update is installed directly instead of through the restart
            // dialog. A flow that fails to start, or a completeUpdate call that throws, shows the
            // failure toast.
            if (appUpdateInfo.installStatus() != InstallStatus.DOWNLOADING) {
                boolean result;
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    result = appUpdateHelper.completeFlexibleUpdate();
                } else {
                    result = appUpdateHelper.startUpdateFlow(appUpdateInfo, appUpdateType, progressActivity, AppUpdateHelper.REQUEST_CODE);
                    if (DebugConfig.debug) {
                        Log.i(TAG, "onCheckUpdateResult result:" + result);
                    }
                }
                if(!result){
                    ToastUtil.show(progressActivity, R.string.starUpdateFlowFail);
                }
            } else {
                ToastUtil.show(progressActivity, R.string.new_version_downloading);
            }
        }

        @Override
        public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
            // The timeout is removed first, so it cannot fire after any result arrives, stale or
            // not.
            UiHandler.getInstance().removeCallbacks(this);
            if (checkStartTime != startTime) {
                return;
            }

            // Keep the progress dialog visible for at least two seconds
            long dur = 2000 - (SystemClock.elapsedRealtime()-startTime);
            // For example, a result after 600 ms waits 1400 ms more, while one after 2500 ms gives
            // -500 and is handled at once. The delayed path still rechecks the token, so
            // dismissing the dialog during the wait cancels it.
            if(dur>0){
                UiHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCheckResult(appUpdateInfo);
                    }
                }, dur);
            }else {
                handleCheckResult(appUpdateInfo);
            }

        }

        public void onProgressDismissed() {
            if (DebugConfig.debug) {
                Log.i(TAG, "onProgressDialogDismiss");
            }
            // Only a live token is zeroed, which makes both a late result and the timeout no-ops.
            if (checkStartTime > 0) {
                checkStartTime = 0;
                UiHandler.getInstance().removeCallbacks(this);
                if (DebugConfig.debug) {
                    Log.i(TAG, "onCheckUpdateResult 关闭进度弹窗取消任务");
                }
            }
        }

        @Override
        public void run() {
            // Fires only when no result arrived within 5 seconds and a check is still marked live;
            // the token is zeroed before the dialogs are closed.
            if (checkStartTime > 0) {
                if (DebugConfig.debug) {
                    Log.i(TAG, "onCheckUpdateResult 5秒倒计时结束");
                }
                checkStartTime = 0;
                CommenBaseDialog.dismissAll();
                ToastUtil.show(progressActivity, R.string.new_version_cannot_obtain);
            }
        }
    }
}
