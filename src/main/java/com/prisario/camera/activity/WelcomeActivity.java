/*
 * Runs the launch sequence. After bindView it shows the privacy policy when needed, then requests
 * the storage or media permissions, then prepares startup data and the AI models, and finally
 * opens a redirected target activity or else the camera or main screen. Each step calls the next
 * only on success, so refusing the policy, or coming back from permission settings still without
 * the permissions, ends the activity. StartupThread does the loading work and hands a
 * ProceedRunnable back through UiHandler. The AppContext started flag, set at the end, decides
 * whether later launches repeat the full initialization.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import app.beauty.BeautyDataHelper;
import app.camera.common.AdManager;
import app.camera.common.DialogStyles;
import app.camera.common.FuPreferences;
import app.database.AlbumManager;
import app.device.DeviceInfo;
import info.DeviceInfoReader;
import app.sdk.SdkCore;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyPolicyCallback;
import com.prisario.privacy.PrivacyPolicyHelper;
import com.prisario.privacy.PrivacyPolicyParams;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.ColorUtil;
import com.lb.library.DebugConfig;
import com.lb.library.ListUtil;
import com.lb.library.UiHandler;
import com.lb.library.WindowUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionUtil;

import java.io.File;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class WelcomeActivity extends BaseActivity {
    private static final int INTERVAL_TIME = 1500;
    private static final int REQUEST_CODE_FOR_STORAGE = 1;

    /**
     * Final step of the launch chain, reached only through ProceedRunnable. It marks the app as
     * started so BaseActivity stops redirecting here. If a KEY_TARGET_CLASS_NAME redirect
     * resolves, it opens that activity; otherwise it waits on AdManager before opening the home
     * screen.
     */
    private void executeAfterDataSucceed() {
        if (DebugConfig.debug) {
            Log.e("WelcomeActivity", "executeAfterDataSucceed");
        }
        AppContext.getInstance().setStarted(true);
        Intent intent = ColorUtil.copyIntent(getIntent());
        String stringExtra = intent.getStringExtra("KEY_TARGET_CLASS_NAME");
        // BaseActivity sets this class name when it redirects a launch here. A name that fails to
        // resolve, or that names no BaseActivity subclass, falls back to the normal home flow.
        Class<?> targetClass = stringExtra == null ? null : resolveTargetClass(stringExtra);
        if (targetClass != null) {
            intent.setClass(this, targetClass);
            startActivity(intent);
            AndroidUtil.end(this);
            return;
        }
        // Stores the decor view width in the shared App.screenWidth, replacing the value that
        // App's background task took from the display metrics.
        App.screenWidth = getWindow().getDecorView().getWidth();
        AdManager.continueAfterAd(this, new Runnable() {
            @Override
            public void run() {
                // Clears leftover beauty state and the edit-location and continuous-shooting
                // preferences before the new session's first screen opens.
                BeautyDataHelper.getInstance().releaseAll();
                FuPreferences.getInstance().put("EDIT_LOCATION", null);
                FuPreferences.getInstance().remove("continuous_shooting");
                Context context;
                Intent intent;
                // The enter_camera preference selects the camera screen; when it is false or
                // unset, the main screen opens.
                if (FuPreferences.getInstance().getBoolean("enter_camera", false)) {
                    context = WelcomeActivity.this;
                    intent = new Intent(WelcomeActivity.this, ActivityFuCamera.class);
                } else {
                    context = WelcomeActivity.this;
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                }
                // Both destinations get IS_FIRST_ENTER_KEY set to true.
                intent.putExtra("IS_FIRST_ENTER_KEY", true);
                context.startActivity(intent);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }

    /**
     * Loads the named class without running its static initializers (second argument false) and
     * accepts it only if it extends BaseActivity. A missing class or a LinkageError yields null
     * instead of an exception, so any extra value is handled.
     */
    private Class<?> resolveTargetClass(String className) {
        try {
            Class<?> cls = Class.forName(className, false, getClassLoader());
            return BaseActivity.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * Chooses how much startup work remains. On first start it initializes the ad SDK, refreshes
     * the album and runs StartupThread. If startup is done but the models are not ready, it runs
     * StartupThread alone. Otherwise nothing loads, but the screen still waits 1500 ms, the same
     * minimum StartupThread enforces.
     */
    private void executeAfterPermissionSucceed() {
        if (DebugConfig.debug) {
            Log.e("WelcomeActivity", "executeAfterPermissionSucceed");
        }
        if (!AppContext.getInstance().isStarted()) {
            AdManager.initAdSdk(getApplication());
            AlbumManager.getInstance().refresh();
            new StartupThread(getApplicationContext(), new ProceedRunnable(this)).start();
            return;
        }
        if (!BeautyDataHelper.getInstance().isAiReady()) {
            new StartupThread(getApplicationContext(), new ProceedRunnable(this)).start();
            return;
        }
        UiHandler.getInstance().postDelayed(new ProceedRunnable(this), 1500L);
    }

    /**
     * Runs after the privacy step. Missing permissions are requested with request code 1, and the
     * answer returns through onPermissionsGranted or onPermissionsDenied, so this method returns
     * without proceeding.
     */
    private void executeWhenActivityCreated() {
        if (DebugConfig.debug) {
            Log.e("WelcomeActivity", "executeAfterPrivacyPolicySucceed");
        }
        if (!PermissionUtil.hasPermissions(this, BaseActivity.getPermission())) {
            CommenMaterialDialog.DialogParams buildDialog = DialogStyles.build(this);
            PermissionUtil.requestPermissions(new PermissionRequest.Builder(this, 1, BaseActivity.getPermission()).setDialogParams(buildDialog).build());
            return;
        }
        executeAfterPermissionSucceed();
    }

    private void openMainActivityWithPrivacy() {
        // When the policy need not be shown, this skips straight to the permission step. In the
        // dialog, refusing ends the activity and agreeing continues with that same step.
        if (PrivacyPolicyHelper.needShow(this)) {
            PrivacyPolicyHelper.show(this, true, getResources().getColor(R.color.color_theme), new PrivacyPolicyCallback() {
                @Override
                public PrivacyPolicyParams getParams() {
                     return new PrivacyPolicyParams().setPrivacyUrl("https://policy.example/camera/AppPrivacy.html").setChinesePrivacyUrl("https://policy.example/camera/AppPrivacy_cn.html");
                }

                @Override
                public void onRefused() {
                    AndroidUtil.end(WelcomeActivity.this);
                }

                @Override
                public void onAgreed() {
                    WelcomeActivity.this.executeWhenActivityCreated();
                }
            });
        } else {
            executeWhenActivityCreated();
        }
    }

   
    @Override
    protected void bindView(View view, Bundle bundle) {
        // Starts the whole launch chain once the base class binds the view.
        openMainActivityWithPrivacy();
    }

    @Override
    protected int getLayoutId() {
        // Zero: no layout resource is supplied for this screen.
        return 0;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        // A second welcome instance that is not the root of its task, once startup has finished,
        // is closed at once. Returning true stops the base class from setting up content.
        if (!isTaskRoot() && AppContext.getInstance().isStarted()) {
            AndroidUtil.end(this);
            return true;
        }
        WindowUtil.setupWindow(this);
        // BaseActivity's check then lets this activity through, because isFirstActivity returns
        // true, after its language and ad hooks have run.
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 comes back from the settings dialog opened in onPermissionsDenied. If any
        // permission is still missing, the activity finishes.
        if (requestCode == 1) {
            if (PermissionUtil.hasPermissions(this, BaseActivity.getPermission())) {
                executeAfterPermissionSucceed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Shows the permission settings dialog with the same request code, so its return is
        // matched in onActivityResult.
        CommenMaterialDialog.DialogParams buildDialog = DialogStyles.build(this);
        new PermissionSettingsDialog.Builder(this).setDialogParams(buildDialog).setRequestCode(requestCode).build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Proceeds only when every required permission is held. If not, and the granted list has
        // as many entries as the required array, the settings dialog is shown; other partial
        // grants do nothing here.
        if (PermissionUtil.hasPermissions(this, BaseActivity.getPermission())) {
            executeAfterPermissionSucceed();
        } else if (ListUtil.size(list) == BaseActivity.getPermission().length) {
            onPermissionsDenied(requestCode, list);
        }
    }

    /**
     * Static callback holder. It checks isDestroyed so that an activity already finished, for
     * example by a redirect or an exit, does not navigate.
     */
    private static final class ProceedRunnable implements Runnable {
        private final WelcomeActivity activity;

        private ProceedRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null && !activity.isDestroyed()) {
                activity.executeAfterDataSucceed();
            }
        }
    }

    // Prepares the model data off the main thread and proceeds no sooner than 1.5 s after start.
    private static final class StartupThread extends Thread {
        private final Context context;
        private final WelcomeActivity.ProceedRunnable callback;

        public StartupThread(Context context, WelcomeActivity.ProceedRunnable callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Start time for the 1500 ms minimum computed below.
            long elapsedRealtime = SystemClock.elapsedRealtime();

           DeviceInfo.current = DeviceInfoReader.read();
           File cacheDir = context.getCacheDir();
           // Falls back to the files directory when no cache directory is returned, so the model
           // path still has a parent.
           if (cacheDir == null) {
               cacheDir = context.getFilesDir();
           }
           // Models live in an attribute subdirectory, created if absent, and SdkCore is pointed
           // there before the models load.
           String path = cacheDir.getPath() + File.separator + "attribute";
           File file = new File(path);
           if (!file.exists()) {
               file.mkdirs();
           }
           SdkCore.getInstance().setModelPath(path);
           BeautyDataHelper.getInstance().loadAiModels();
           // This is the wait left of the 1500 ms. If loading took 400 ms, the delay is 1100 ms;
           // if it took 2000 ms, max(0, -500) gives 0 and the callback runs at once.
           long s = Math.max(0L, (long) 1500 - (SystemClock.elapsedRealtime() - elapsedRealtime));
           UiHandler.getInstance().postDelayed(callback, s);
        }
    }
}
