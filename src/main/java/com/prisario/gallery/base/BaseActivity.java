/*
 * Provides the shared lifecycle for the app's activities. It wraps the base context with the
 * language helper. Then, in onCreate, it inflates the subclass layout, fits a status-bar spacer,
 * requests storage permissions when any are missing, subscribes to theme changes and applies the
 * current theme to the status and navigation bars. Subclasses steer this through boolean hooks
 * read in both onCreate and onDestroy, so a hook must return the same value each time for bus and
 * theme registrations to pair up. Permission results go through PermissionUtil back into the
 * granted and denied callbacks, where incomplete grants open the settings dialog.
 */
package com.prisario.gallery.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.prisario.gallery.dialog.ThemedDialogs;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElement;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;
import com.lb.library.AppContext;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import event.ConfigurationEvent;
import bus.EventBus;
import theme.GalleryTheme;
import skin.Theme;
import skin.ThemeChangeListener;
import skin.ThemeManager;
import popup.PopupItem;
import language.LanguageHelper;

public abstract class BaseActivity extends AppCompatActivity implements PermissionUtil.PermissionCallbacks, ThemeChangeListener {
    public static final String DATA_TYPE = "data_type";
    public static final String GROUP_ENTITY = "group_entity";

    /**
     * Codes from 1999 up mark permission requests; onPermissionsDenied and onPermissionsGranted
     * compare against the camera and storage ones.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_PUZZLE = 2;
    public static final int REQUEST_CODE_EDIT = 3;
    public static final int REQUEST_CODE_CUT = 4;
    public static final int REQUEST_CODE_PICK = 5;
    public static final int REQUEST_CODE_SHARE = 6;
    public static final int REQUEST_CODE_SET_AS = 7;
    public static final int REQUEST_CODE_ADD_TO = 8;

    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1999;
    public static final int REQUEST_CODE_STROAGE_PERMISSION = 2000;
    public static final int REQUEST_CODE_PERMISSION_FOR_TRASH = 2001;
    public static final int REQUEST_CODE_PERMISSION_FOR_MOVE = 2003;

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] STORAGE_PERMISSIONS_API30 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
    public static final String[] PERMISSIONS_33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };

    /**
     * Picks the permission set by platform level. API 33 and up asks for the media read
     * permissions plus media location. API 30 to 32 adds media location to the read and write
     * pair. Older releases ask for read and write only. onCreate and onPermissionsGranted both
     * call this, so they check the same set.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS_33;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return STORAGE_PERMISSIONS_API30;
        } else {
            return STORAGE_PERMISSIONS;
        }
    }

    static {
        // Runs once when the class loads, letting AppCompat resolve vector drawables referenced
        // from resources throughout the process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected View mContentView;
    public boolean isDestroy;
    public int mScrollIndex;
    public Context baseContext;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Keeps the context as received, before LanguageHelper wraps it for the activity.
        this.baseContext = newBase;
        super.attachBaseContext(LanguageHelper.attach(newBase));
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    protected boolean needRegisterAppBus() {
        return false;
    }

    protected boolean isCheckScroll() {
        return false;
    }

    /**
     * Returning true makes onCreate stop right after language and app-context setup: no bus
     * registration, layout, permission request, theme listener or theme application follows.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean autoCheckPermission() {
        return true;
    }

    protected boolean needColorListener() {
        return true;
    }

    public boolean needChangeNavigationBarColor() {
        return true;
    }

    public void changeNavigationBarColor(int color, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(color);
            View decorView = getWindow().getDecorView();
            // Reads the current flags and toggles only the light-navigation bit, so other system
            // UI flags survive; with isLightMode true the bar draws dark icons. Below API 26
            // nothing changes.
            int systemUi = decorView.getSystemUiVisibility();
            if (isLightMode) {
                systemUi |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(systemUi);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Broadcasts the new configuration on the event bus before the language helper adjusts it
        // and before the framework handles it.
        EventBus.getDefault().post(ConfigurationEvent.of(newConfig));
        LanguageHelper.adjustConfiguration(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.onActivityCreate(this, savedInstanceState);
        AppContext.getInstance().init(getApplication());
        // 在开始setContentView之前的拦截
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (needRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
        isDestroy = false;
        // Inflated without a parent. A null result skips setContentView and bindView, but the
        // theme is still applied at the end.
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        if (mContentView != null) {
            // Any view with this id in the layout is resized to match the status bar height.
            View marginTop = mContentView.findViewById(R.id.action_bar_margin_top);
            if (marginTop != null) {
                StatusBarUtil.fitStatusBarHeight(marginTop);
            }
        }
        if (!AppContext.getInstance().isInitialized()) {
            AppContext.getInstance().setInitialized(true);
        }
        // Requests the storage set only when some permission in it is missing; the answer returns
        // through onRequestPermissionsResult.
        if (autoCheckPermission() && !PermissionUtil.hasPermissions(this, getStoragePermissions())) {
            PermissionUtil.requestPermissions(new PermissionRequest.Builder(this,
                    REQUEST_CODE_STROAGE_PERMISSION, getStoragePermissions())
                    .setDialogParams(ThemedDialogs.createThemedDialogBuilder(this))
                    .build());
        }
        if (needColorListener()) {
            ThemeManager.getInstance().addListener(this);
        }

        if (null != mContentView) {
            setContentView(mContentView);
            bindView(mContentView, savedInstanceState);
        }
        // Applies the current theme to the bars at creation, independent of the listener
        // registered above.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    protected abstract int getLayoutId();

    protected void bindView(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Set first so holders of this activity can check isDestroy. The removals below mirror the
        // hooks used in onCreate, and any exception from unregister is swallowed.
        isDestroy = true;
        LanguageHelper.onActivityDestroy(this);
        if (needRegisterAppBus()) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception ignored) {
            }
        }
        if (needColorListener()) {
            ThemeManager.getInstance().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Camera requests get a camera-specific message, while every other code keeps the
        // builder's default; the request code travels on to the settings dialog.
        CommenMaterialDialog.DialogParams builder = ThemedDialogs.createThemedDialogBuilder(this);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            builder.message = getString(R.string.camera_permission_ask_again);
        }
        new PermissionSettingsDialog.Builder(this).setDialogParams(builder).setRequestCode(requestCode).build().show();
    }

    @CallSuper
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A camera grant counts only if the camera permission is held. A storage grant counts only
        // if the whole current permission set is held. A partial grant falls back to the denied
        // path.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (!PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                onPermissionsDenied(requestCode, perms);
            }
        } else if (requestCode == REQUEST_CODE_STROAGE_PERMISSION) {
            if (!PermissionUtil.hasPermissions(this, getStoragePermissions())) {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so PermissionUtil can call back into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        // Language state is refreshed before super.onResume. When scroll checking is on and a
        // shared image entity is pending, scrollToItem receives it.
        LanguageHelper.onActivityResume(this);
        super.onResume();
        if (isCheckScroll()) {
            ImageEntity sharedEntity = SharedElementHelper.getSharedEntity();
            if (sharedEntity != null) { // 代表有滚动事件
                scrollToItem(sharedEntity);
            }
        }
    }

    public void scrollToItem(ImageEntity currentImage) {

    }

    public SharedElement getShareElement() {
        return null;
    }

    public void changeStateBar() {
        if (isTranslucentStatusStyle()) {
            // Only translucent-style activities recolour the status bar, and the colour comes from
            // the ThemeManager's current theme rather than a passed one.
            StatusBarUtil.setStatusBarColor(this, ThemeManager.getInstance().getTheme().getStatusBarColor());
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
        if (needChangeNavigationBarColor()) {
            // The theme must be a GalleryTheme or the cast throws. Its getThemeId value is passed
            // as the bar colour, and non-dark themes get light-mode bars.
            changeNavigationBarColor(((GalleryTheme) theme).getThemeId(), !theme.isDarkTheme());
        }
    }

    public View getContentView() {
        return this.mContentView;
    }

    /**
     * Popup getters return null unless a subclass supplies items for that menu.
     */
    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getMainTypePopupItem() {
        return null;
    }

    //第一级
    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    //第二级
    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    //第三级
    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    //第四级
    public List<PopupItem> getFourthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getBottomSubPopupItem() {
        return null;
    }

    //顶部更多
    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }
}
