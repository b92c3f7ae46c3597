/*
 * Wraps a Play Core AppUpdateManager so the update package can query update info, start an update
 * flow and finish a downloaded flexible update, while install progress is shown as toasts.
 * checkForUpdate turns the asynchronous Task into one UpdateInfoCallback call, passing null when
 * the query fails. Every operation gets its manager through getAppUpdateManager, which picks the
 * injected manager if set, otherwise the cached one or a newly created one. It registers this
 * helper as the install-state listener whenever the manager in use changes. onStateUpdate then
 * completes the install once a download finishes and shows toasts for the other tracked states.
 */
package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.lb.library.AppContext;
import photo.camera.beauty.makeup.camera.R;
import com.lb.library.DebugConfig;
import com.lb.library.ExceptionUtils;
import com.lb.library.ToastUtil;

/**
 * Acts as its own install-state listener, so each helper instance hears only the manager it
 * registered with in getAppUpdateManager.
 */
public class AppUpdateHelper implements InstallStateUpdatedListener {

    private static final String TAG = "UpdateManager";
    private AppUpdateManager appUpdateManager;
    private static AppUpdateManager injectedManager;
    /**
     * Passed as the requestCode of startUpdateFlowForResult, so the activity result of the Play
     * update screen can be matched to this flow.
     */
    public static final int REQUEST_CODE = 1059;

    /**
     * Adds both a success and a failure listener to the same task, so the callback fires once per
     * check in either case; callers must treat a null argument as a check that could not be
     * completed.
     */
    void checkForUpdate(UpdateInfoCallback callback) {
        Task<AppUpdateInfo> appUpdateInfoTask = getAppUpdateManager().getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if(DebugConfig.debug){
                    // The info object is null-checked before any getter is called, because the log
                    // line would otherwise throw inside the success listener.
                    Log.i(TAG, appUpdateInfo != null ?
                            "checkUpdate onSuccess flexibleAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) +
                                    " immediateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) +
                                    " versionCode: " + appUpdateInfo.availableVersionCode() +
                                    " downloadSize: " + appUpdateInfo.totalBytesToDownload() +
                                    " installStatus: " + appUpdateInfo.installStatus() +
                                    " updateAvailability: " + appUpdateInfo.updateAvailability() : "checkUpdate onSuccess: null");
                }
                callback.onUpdateInfo(appUpdateInfo);
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(DebugConfig.debug) Log.i(TAG, "checkUpdate onFailure:" + ExceptionUtils.getMessage(e));
                callback.onUpdateInfo(null);
            }
        });
    }

    public AppUpdateManager getAppUpdateManager() {
        // An injected manager always takes precedence over the cached one; a new Play manager is
        // created only when neither exists.
        AppUpdateManager manager = injectedManager != null ? injectedManager : appUpdateManager;
        if (manager == null) {
            manager = AppUpdateManagerFactory.create(AppContext.getInstance().getApplication());
        }
        // Compares references, so the listener is registered only when the manager changes. Trace:
        // the first call creates a manager, the field is null, so it is stored and registered.
        // Later calls find the same object and skip this. Calling setAppUpdateManager afterwards
        // yields a different object, which is stored and registered on the next call.
        if (manager != appUpdateManager) {
            appUpdateManager = manager;
            // Before starting an update, register a listener for updates.
            appUpdateManager.registerListener(this);
        }
        return appUpdateManager;
    }

    /**
     * Hands in the manager to use in place of Play's; tests pass a FakeAppUpdateManager.
     */
    public static void setAppUpdateManager(AppUpdateManager manager) {
        injectedManager = manager;
    }

    /**
     * Returns Play's own result, or false if the call throws, so callers can show a failure toast
     * instead of crashing.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, requestCode);
        } catch (Exception e) {
            DebugConfig.logError(TAG, e);
            return false;
        }
    }

    /**
     * True only means the completeUpdate request did not throw, not that the install succeeded.
     */
    public boolean completeFlexibleUpdate() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            DebugConfig.logError(TAG, e);
            return false;
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (DebugConfig.debug) {
            Log.i(TAG, "onStateUpdate installStatus: " + state.installStatus()
                    + " bytesDownloaded: " + state.bytesDownloaded()
                    + " totalBytesToDownload: " + state.totalBytesToDownload()
                    + " installErrorCode: " + state.installErrorCode());
        }
        // A finished download is installed right away. The field is non-null here because this
        // listener is registered only after the field is assigned in getAppUpdateManager.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if(DebugConfig.debug) Log.i(TAG, "completeUpdate");
            appUpdateManager.completeUpdate();
        } else if (state.installStatus() == InstallStatus.PENDING) {
            // Each toast branch needs the application context and silently skips the toast when it
            // is unavailable; other statuses produce no feedback.
            Application context = AppContext.getInstance().getApplication();
            if (context != null) {
                ToastUtil.show(context, R.string.new_version_pending);

            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            Application context = AppContext.getInstance().getApplication();
            if (context != null) {
                ToastUtil.show(context, R.string.new_version_downloading);
            }
        } else if (state.installStatus() == InstallStatus.UNKNOWN) {
            Application context = AppContext.getInstance().getApplication();
            if (context != null) {
                ToastUtil.show(context, R.string.new_version_no_available_version);
            }
        } else if (state.installStatus() == InstallStatus.FAILED) {
            Application context = AppContext.getInstance().getApplication();
            if (context != null) {
                ToastUtil.show(context, R.string.starUpdateFlowFail);
            }
        }
    }

    /**
     * Receives the queried info, or null when the query failed.
     */
    interface UpdateInfoCallback {
        void onUpdateInfo(AppUpdateInfo appUpdateInfo);
    }
}
