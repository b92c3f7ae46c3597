/*
 * Lets the user crop an image and set it as the wallpaper for the home screen, the lock screen or
 * both. The static helpers pack the image file URI, its orientation and two screen flags into an
 * explicit intent, and interceptBeforeSetContentView unpacks them before the layout exists.
 * bindView uses them to label the confirm button and load the image into MaxImageView. The confirm
 * button crops the image and hands the bitmap to setAsWallpaper, whose background task always ends
 * by finishing the activity.
 */
package com.prisario.gallery.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.crop.CropCallback;
import com.prisario.gallery.module.crop.CropLoadListener;
import com.prisario.gallery.module.crop.MaxImageView;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.AppContext;

import java.io.File;

import executor.BackgroundExecutor;
import com.lb.library.StatusBarUtil;
import ui.StatusBarHelper;

import photo.camera.beauty.makeup.camera.R;

public class SetWallpaperActivity extends BaseActivity {
    public static final String IMAGE_ORIENTATION = "image_orientation";
    /**
     * Its value equals the "home_screen" literal used by the helpers and by
     * interceptBeforeSetContentView, so those keys stay interchangeable only while the two match.
     */
    private static final String SET_HOME_SCREEN = "home_screen";
    private static final String SET_LOCK_SCREEN = "lock_screen";
    /**
     * Raised inside the background task and cleared in its finally block; setAsWallpaper rejects a
     * call while it is set.
     */
    private boolean isRunningSetWallpaper;
    private View mCompleteView;
    private Uri mData;
    private View mLoadingView;
    private MaxImageView mMaxImageView;
    private int mOrientation;
    private boolean setHomeScreen;
    private boolean setLockScreen;

    public static void setBothScreen(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra("home_screen", true);
        intent.putExtra(SET_LOCK_SCREEN, true);
        setScreen(baseActivity, imageEntity, intent);
    }

    public static void setHomeScreen(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra("home_screen", true);
        intent.putExtra(SET_LOCK_SCREEN, false);
        setScreen(baseActivity, imageEntity, intent);
    }

    public static void setLockScreen(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra("home_screen", false);
        intent.putExtra(SET_LOCK_SCREEN, true);
        setScreen(baseActivity, imageEntity, intent);
    }

    /**
     * A null intent becomes an empty one, so both screen flags read back as their default true.
     * The component, data URI and orientation always overwrite whatever the caller already put
     * there.
     */
    public static void setScreen(BaseActivity baseActivity, ImageEntity imageEntity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(new ComponentName(baseActivity, SetWallpaperActivity.class));
        intent.setData(Uri.fromFile(new File(imageEntity.getPath())));
        intent.putExtra(IMAGE_ORIENTATION, imageEntity.getOrientation());
        baseActivity.startActivity(intent);
    }

    protected void bindView(View view, Bundle bundle) {
        super.bindView(view, bundle);
        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.mCompleteView = findViewById(R.id.crop_complete);
        this.mCompleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cropImage();
            }
        });
        TextView textView = (TextView) findViewById(R.id.crop_complete_text);
        // Before API 24 the setter takes no screen flags, so only the home-screen label is
        // offered. From 24 on, both flags give the both label, a cleared lock flag gives home
        // (even when home is also cleared), and lock alone gives lock.
        if (Build.VERSION.SDK_INT >= 24) {
            if (this.setHomeScreen && this.setLockScreen) {
                textView.setText(R.string.set_both_screen);
            } else if (!this.setLockScreen) {
                textView.setText(R.string.set_home_screen);
            } else {
                textView.setText(R.string.set_lock_screen);
            }
        } else {
            textView.setText(R.string.set_home_screen);
        }
        this.mLoadingView = findViewById(R.id.load_anim_view);
        this.mMaxImageView = (MaxImageView) findViewById(R.id.crop_view);
        // The confirm button is shown only after the image loads; a load failure shows the failure
        // toast and closes the screen.
        this.mMaxImageView.setImageUri(this, this.mData, this.mOrientation, new CropLoadListener() {
            @Override
            public void onLoadFailed() {
                ToastUtil.show(SetWallpaperActivity.this, R.string.wallpaper_set_failed);
                SetWallpaperActivity.this.finish();
            }

            @Override
            public void onLoadSuccess() {
                mLoadingView.setVisibility(View.GONE);
                mCompleteView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void cropImage() {
        // The loading view stays up through the crop. It is hidden again only if setAsWallpaper
        // rejects the bitmap, because every other path finishes the activity.
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mMaxImageView.cropImage(new CropCallback() {
            @Override
            public void onCropFailed() {
                ToastUtil.show(SetWallpaperActivity.this, R.string.wallpaper_set_failed);
                SetWallpaperActivity.this.finish();
            }

            @Override
            public void onCropSuccess(Bitmap bitmap) {
                setAsWallpaper(bitmap);
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_set_wallpaper;
    }

    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        Intent intent = getIntent();
        this.mData = intent.getData();
        // Without a data URI there is nothing to load, so the screen ends and returns true before
        // the flags or the orientation are read.
        if (this.mData == null) {
            ToastUtil.show(this, R.string.wallpaper_set_failed);
            AndroidUtil.end(this);
            return true;
        }
        // Both flags default to true, so an intent without them sets both screens, and orientation
        // defaults to 0. They must be set here, before bindView reads them to choose the button
        // label.
        this.setHomeScreen = intent.getBooleanExtra("home_screen", true);
        this.setLockScreen = intent.getBooleanExtra(SET_LOCK_SCREEN, true);
        this.mOrientation = intent.getIntExtra(IMAGE_ORIENTATION, 0);
        ScreenUtil.setFullScreen(this);
        StatusBarUtil.setTransparent(this, true);
        StatusBarHelper.setTransparentNavigationBar(this, true);
        StatusBarUtil.setLightStatusBar(this, true);
        return super.interceptBeforeSetContentView(bundle);
    }

    public void setAsWallpaper(final Bitmap bitmap) {
        // A null bitmap or a run already in progress gets the failure toast. The loading view is
        // hidden, but the activity stays open.
        if (isRunningSetWallpaper || bitmap == null) {
            ToastUtil.show(this, R.string.wallpaper_set_failed);
            this.mLoadingView.setVisibility(View.GONE);
            return;
        }
        final WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                isRunningSetWallpaper = true;
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // 1 = home screen, 2 = lock screen, 3 = both
                        int i = 1;
                        // Value 3 is 1 and 2 combined. Example: home false and lock true leaves i
                        // at 2, while both false keeps the default 1, the home screen.
                        if (setHomeScreen && setLockScreen) {
                            i = 3;
                        } else if (setLockScreen) {
                            i = 2;
                        }
                        // A null crop hint uses the whole bitmap, and true allows the wallpaper to
                        // be backed up.
                        wallpaperManager.setBitmap(bitmap, null, true, i);
                    } else {
                        wallpaperManager.setBitmap(bitmap);
                    }
                    ToastUtil.show(AppContext.getInstance().getContext(), R.string.wallpaper_set_successfully);
                } catch (Exception e) {
                    ToastUtil.show(AppContext.getInstance().getContext(), R.string.wallpaper_set_failed);
                } finally {
                    // The bitmap is recycled whether or not setting succeeded, so callers must not
                    // use it after handing it over; the flag is then cleared and the activity
                    // finishes on the UI thread.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    isRunningSetWallpaper = false;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
