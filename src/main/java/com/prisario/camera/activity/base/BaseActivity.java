/*
 * Common base for the app's activities. It wraps the context for language handling and picks the
 * permission set for the running Android version. Any activity launched before startup is complete
 * is sent back through WelcomeActivity with its own class name attached, so it can be reopened
 * afterwards. It also registers with the event bus when a subclass asks, forwards runtime
 * permission results to PermissionUtil, and offers empty permission callbacks for subclasses to
 * override.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.beauty.BeautyDataHelper;
import app.camera.common.AdManager;
import bus.EventBus;
import language.LanguageHelper;

import com.prisario.base.activity.BActivity;
import com.prisario.camera.activity.WelcomeActivity;
import com.lb.library.AppContext;
import com.lb.library.ColorUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

public abstract class BaseActivity extends BActivity implements PermissionUtil.PermissionCallbacks {

    /**
     * The context received before LanguageHelper wraps it.
     */
    protected Context mBaseContext;

    protected static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    protected static final String[] PERMISSIONS_30 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION"};

    protected static final String[] PERMISSIONS_33 = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION"};
    protected static final String KEY_TARGET_CLASS_NAME = "KEY_TARGET_CLASS_NAME";

    /**
     * API 33 and up asks for image and video media access plus media location. API 30 to 32 adds
     * media location to the storage pair, and older versions use the storage pair alone.
     */
    public static String[] getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS_33;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return PERMISSIONS_30;
        }
        return PERMISSIONS;
    }

    @Override
    protected void attachBaseContext(Context base) {
        mBaseContext = base;
        super.attachBaseContext(LanguageHelper.attach(base));
    }

    protected boolean isCameraActivity() {
        return false;
    }

    protected boolean isBlackStatusText() {
        return false;
    }

    protected boolean isBusNeeded() {
        return false;
    }

    /**
     * Works only from API 26. It sets the navigation bar color, then sets or clears one system UI
     * visibility bit according to isLightMode, leaving the other bits as they were.
     */
    public void changeNavigationBarColor(int color, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(color);
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (isLightMode) {
                systemUiVisibility |= 0x00000010;
            } else {
                systemUiVisibility &= ~0x00000010;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }

    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        LanguageHelper.onActivityCreate(this, savedInstanceState);
        // Runs on every creation, including those redirected below.
        AdManager.onExternalIntent(getIntent());

        // Any other activity restarts through the welcome screen until startup, model data and permissions are ready.
        if (isFirstActivity() || (AppContext.getInstance().isStarted() && BeautyDataHelper.getInstance().isAiReady() && PermissionUtil.hasPermissions(this, getPermission()))) {
            return false;
        }

        // Rebuilds the launch intent for WelcomeActivity and adds this class name so
        // WelcomeActivity can reopen it. setFlags replaces any existing flags with NEW_TASK.
        // Returning true after finish stops the base class from setting content.
        Intent intent = ColorUtil.copyIntent(getIntent());
        intent.setClass(this, WelcomeActivity.class);
        intent.putExtra(KEY_TARGET_CLASS_NAME, getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AdManager.onExternalIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        // Registration here is paired with unregistration in onDestroy, and both depend on
        // isBusNeeded.
        if (isBusNeeded()) {
            EventBus.getDefault().register(this);
        }
        if (isBlackStatusText()) {
            StatusBarUtil.setLightStatusBar(this, true);
        }
   }

    /**
     * Exposes the base class's resumed state.
     */
    public boolean isResume() {
        return mResumed;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration passed up is the one adjusted by LanguageHelper.
        super.onConfigurationChanged(LanguageHelper.adjustConfiguration(this, newConfig));
    }

    @Override
    protected void onDestroy() {
        if (isBusNeeded()) {
            EventBus.getDefault().unregister(this);
        }
        LanguageHelper.onActivityDestroy(this);
        super.onDestroy();


    }

    public void showDescription(String path) {
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil sends the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera activities skip the language resume hook.
        if (!isCameraActivity()) {
            LanguageHelper.onActivityResume(this);
        }
    }
}
