/*
 * Builds and runs the drop-down of extra camera options: flash or torch, timer, watermark overlay,
 * music filter, grid lines, auto-save, touch-to-shoot and a link to settings. onBindView reads
 * each option's saved value from FuPreferences to pick its icon, color or selected state. onClick
 * advances or toggles that value, writes it back and refreshes the same view, calling into the
 * activity where the camera itself must change. A static reference holds the popup that is
 * showing, and show uses it with the last dismissal time to keep one instance open and to ignore
 * calls right after a close.
 */
package com.prisario.camera.activity.camera.popup;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ColorUtil2;

import java.util.ArrayList;

import app.beauty.BeautyDataHelper;
import app.beauty.MusicFilterData;
import model.Bundle2;
import app.camera.Camera1Renderer;
import app.camera.common.FuPreferences;
import effect.MusicFilterBean;
import app.music.MusicTimeController;

import photo.camera.beauty.makeup.camera.R;

public class PopupCameraMore extends BasePopup<ActivityFuCamera> implements View.OnClickListener {
    /**
     * The popup currently showing, or null; set by show and cleared in onPopupDismiss, so no
     * second instance is created while one is open.
     */
    private static PopupCameraMore sPopupCameraMore;
    /**
     * Elapsed-realtime milliseconds of the last dismissal, checked by show.
     */
    private static long sDismissTime;
    /**
     * Views kept as fields because onClick updates their icons or states after binding.
     */
    private AppCompatTextView cameraGridLine;
    private AppCompatTextView cameraFlash;
    private AppCompatTextView cameraTimer;
    private AppCompatTextView cameraAutoSave;
    private AppCompatTextView cameraTouch;
    /**
     * Music filter choices loaded in onBindView; the music button's tag is an index into this
     * list.
     */
    private ArrayList<MusicFilterBean> musicFilterBeans;

    public PopupCameraMore(ActivityFuCamera activity) {
        super(activity, true);
    }

    public static PopupCameraMore getShowingPopup() {
        return sPopupCameraMore;
    }

    /**
     * Shows the icon for the current flash or torch mode and returns its index; with isClick it
     * first advances the index and saves it. The rear lens and the record-mode front lens use the
     * "torch" key and torch_image_array, while the photo-mode front lens uses the "flash" key
     * (default 2) and flash_image_array. The index wraps at the array length, e.g. with three
     * icons 2 becomes 3, which is not below 3, so it resets to 0.
     */
    private int setupFlash(boolean isClick) {
        cameraFlash.setAlpha(1.0f);// 设置透明度 0~1
        if (!mActivity.getCustomCamera().isFrontCamera()) {// 后置镜头
            int type = FuPreferences.getInstance().getInt("torch", 0);// 手电筒类型
            TypedArray typedArray = mActivity.getResources().obtainTypedArray(R.array.torch_image_array);
            if (isClick) {
                if (++type >= typedArray.length()) {
                    type = 0;
                }
                FuPreferences.getInstance().putInt("torch", type);// 设置手电筒类型
            }
            // On the rear lens the icon is still drawn when flash is unavailable; the button is
            // only disabled and faded.
            boolean hasFlash = mActivity.getCustomCamera().canUseFlash(); // 镜头是否能用手电筒
            cameraFlash.setEnabled(hasFlash); // 认能否使用当前镜头的手电筒
            if (!hasFlash) {
                cameraFlash.setAlpha(0.6f);
            }
            setDrawableTop(cameraFlash, typedArray.getDrawable(type));
            typedArray.recycle();
            return type;
        } else {
            if (!mActivity.isRecordModel()) {// 前置镜头走此逻辑
                int type = FuPreferences.getInstance().getInt("flash", 2);// 前置闪光灯类型
                cameraFlash.setEnabled(true);// 启用或禁用此视图
                TypedArray typedArray = mActivity.getResources().obtainTypedArray(R.array.flash_image_array);
                if (isClick) {
                    if (++type >= typedArray.length()) {
                        type = 0;
                    }
                    FuPreferences.getInstance().putInt("flash", type);
                }
                setDrawableTop(cameraFlash, typedArray.getDrawable(type));
                typedArray.recycle();
                return type;
            } else {
                if (mActivity.getCustomCamera().canUseFlash()) {// 当前前置镜头是否支持手电筒
                    int type = FuPreferences.getInstance().getInt("torch", 0);
                    cameraFlash.setEnabled(true);
                    TypedArray typedArray = mActivity.getResources().obtainTypedArray(R.array.torch_image_array);
                    if (isClick) {
                        if (++type >= typedArray.length()) {
                            type = 0;
                        }
                        FuPreferences.getInstance().putInt("torch", type);
                    }
                    setDrawableTop(cameraFlash, typedArray.getDrawable(type));
                    typedArray.recycle();
                    return type;
                } else {
                    // Front lens in record mode without flash support: nothing is read or saved
                    // and 0 is returned.
                    cameraFlash.setEnabled(false);
                    cameraFlash.setAlpha(0.6f);
                    return 0;
                }
            }
        }
    }

    /**
     * Ignores calls within 200 ms of the last dismissal, e.g. closed at 5000 ms, a call at 5150 ms
     * returns; otherwise creates and shows a new popup unless one is already showing.
     */
    public static void show(ActivityFuCamera activity, View anchor) {
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }

        if (sPopupCameraMore == null || !sPopupCameraMore.isShowing()) {
            sPopupCameraMore = new PopupCameraMore(activity);
            sPopupCameraMore.show(anchor);
        }
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_more;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onBindView(View contentView) {
        // Every view's first state comes from saved preferences, so reopening the popup shows what
        // onClick last stored.
        Resources resources = mActivity.getResources();
        int colorTheme = resources.getColor(R.color.color_theme);
        int colorWhite = resources.getColor(R.color.white);

        View cameraSetting = contentView.findViewById(R.id.camera_setting); // 相机设置
        cameraSetting.setOnClickListener(this);

        cameraFlash = contentView.findViewById(R.id.camera_flash);
        cameraFlash.setOnClickListener(this);
        setupFlash(false);

        cameraTimer = contentView.findViewById(R.id.camera_timer);// 相机定时器
        cameraTimer.setOnClickListener(this);
        // The saved timer value is an index into timer_image_array; any value above 0 colors the
        // label with the accent color.
        int timerStyle = FuPreferences.getInstance().getInt("timer", 0);
        TypedArray timerDrawable = resources.obtainTypedArray(R.array.timer_image_array);
        setDrawableTop(cameraTimer, timerDrawable.getDrawable(timerStyle));
        cameraTimer.setTextColor(timerStyle > 0 ? ContextCompat.getColor(mActivity, R.color.colorAccent) : Color.WHITE);// 如果开启定时器设置字体颜色
        timerDrawable.recycle();

        AppCompatTextView cameraWatermark = contentView.findViewById(R.id.camera_watermark);
        // In record mode the watermark button is faded and gets no listener, so taps on it do
        // nothing.
        if (mActivity.isRecordModel()) {
            cameraWatermark.setEnabled(false);
            cameraWatermark.setAlpha(0.6f);
        } else {
            cameraWatermark.setOnClickListener(this);
        }

        musicFilterBeans = MusicFilterData.getMusicFilterItems();
        AppCompatTextView CameraMusicEffect = contentView.findViewById(R.id.camera_music_effect);
        // The button's tag holds the current index into musicFilterBeans, and onClick advances it
        // from there.
        MusicTimeController cameraConfig = BeautyDataHelper.getInstance().getCameraConfig();
        MusicFilterBean filterBean = null;
        if (cameraConfig != null) {
            Bundle2 bundle = cameraConfig.getControlBundle();
            CameraMusicEffect.setTag(0);
            // The search starts at index 1, so entry 0 is picked only when there is no camera
            // config.
            for (int i = 1; i < musicFilterBeans.size(); i++) {
                // If no entry matches, the tag stays at 0.
                if (musicFilterBeans.get(i).getPath().equals(bundle.getPath())) {
                    CameraMusicEffect.setTag(i);
                    filterBean = musicFilterBeans.get(i);
                    break;
                }
            }
        } else {
            CameraMusicEffect.setTag(0);
            filterBean = musicFilterBeans.get(0);
        }
        // 未匹配到当前音乐滤镜时不更新文字和图标
        if (filterBean != null) {
            CameraMusicEffect.setText(filterBean.getId());
            setDrawableTop(CameraMusicEffect, filterBean.getDrawableId());
        }
        CameraMusicEffect.setOnClickListener(this);

        cameraGridLine = contentView.findViewById(R.id.camera_grid_line);// 相机网格
        boolean isOpen = FuPreferences.getInstance().getBoolean("reference_line", false);
        setDrawableTop(cameraGridLine, isOpen ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
        cameraGridLine.setOnClickListener(this);

        cameraAutoSave = contentView.findViewById(R.id.camera_auto_save);// 相机自动保存
        cameraAutoSave.setOnClickListener(this);
        // Auto-save is shown through the selected state; the text color and drawable tint use a
        // state list built from white and the theme color, and onClick only flips the selected
        // state.
        cameraAutoSave.setSelected(FuPreferences.getInstance().getBoolean("auto_save", false));
        ColorStateList colorStateList = ColorUtil2.createColorStateList(colorWhite, colorTheme);
        TextViewCompat.setCompoundDrawableTintList(cameraAutoSave, colorStateList);
        cameraAutoSave.setTextColor(colorStateList);

        cameraTouch = contentView.findViewById(R.id.camera_touch);// 相机触摸
        // The selected state mirrors "focus_shoot" and is what onClick reads to decide the next
        // value.
        boolean isFocusShoot = FuPreferences.getInstance().getBoolean("focus_shoot", false);
        setDrawableTop(cameraTouch, isFocusShoot ? R.drawable.vector_more_touch_on : R.drawable.vector_more_touch_off);
        cameraTouch.setOnClickListener(this);
        cameraTouch.setSelected(isFocusShoot);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_watermark) { // 切换水印底框
            if (!mActivity.isRecordModel()) {
                // If overlay type 10 is already open, the controller's back handling runs;
                // otherwise overlay 10 is shown. The popup closes in both cases.
                int function = mActivity.getCameraBottomController().currentOverlayType();
                if (function == 10) {
                    mActivity.getCameraBottomController().handleBackPressed();
                } else {
                    mActivity.getCameraBottomController().showOverlay10(true);
                }
            }
            mPopupWindow.dismiss();
        } else if (id == R.id.camera_setting) {
            // Dismisses first, then opens settings with request code 3, which comes back to the
            // activity's result callback.
            mPopupWindow.dismiss();
            mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), 3);
        } else if (id == R.id.camera_flash) {// 切换摄影机闪光灯
            // setupFlash advances, saves and redraws the mode; the returned index then drives the
            // camera.
            int type = setupFlash(true);
            Camera1Renderer camera1Renderer = mActivity.getCustomCamera();
            boolean isFrontCamera = camera1Renderer.isFrontCamera();
            // On the front lens the light sensor is enabled only when the index is 0.
            if (isFrontCamera) {
                mActivity.getCameraSensorHelper().setLightSensorEnabled(type == 0);
            }
            // setupFlash has already saved the index. This writes the same value again under the
            // key for the current lens and mode.
            FuPreferences.getInstance().putInt(isFrontCamera && !mActivity.isRecordModel() ? "flash" : "torch", type);
            // The torch turns on only for index 1 and only when the lens supports it; every other
            // index turns it off.
            if (camera1Renderer.canUseFlash()) {
                camera1Renderer.setTorch(type == 1);
            }
        } else if (id == R.id.camera_timer) {// 切换相机延时
            // Same wrap-around cycle as the flash, but the index is read straight from preferences
            // rather than from the view.
            int timer = FuPreferences.getInstance().getInt("timer", 0);
            TypedArray timerTypedArray = mActivity.getResources().obtainTypedArray(R.array.timer_image_array);
            if (++timer >= timerTypedArray.length()) {
                timer = 0;
            }
            FuPreferences.getInstance().putInt("timer", timer);
            setDrawableTop(cameraTimer, timerTypedArray.getDrawable(timer));
            timerTypedArray.recycle();
            cameraTimer.setTextColor(timer > 0 ? ContextCompat.getColor(mActivity, R.color.colorAccent) : Color.WHITE);
        } else if (id == R.id.camera_grid_line) {  // 摄影机网格
            // The grid setting is read back from preferences, inverted and saved, then the
            // activity is told it changed.
            boolean isOpen = !FuPreferences.getInstance().getBoolean("reference_line", false);
            FuPreferences.getInstance().putBoolean("reference_line", isOpen);
            setDrawableTop(cameraGridLine, isOpen ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
            mActivity.onGridLinePreferenceChanged();
        } else if (id == R.id.camera_auto_save) {// 相机自动保存
            // The view's selected state is the source for the toggle; the saved value follows it.
            boolean isOpen = !v.isSelected();
            FuPreferences.getInstance().putBoolean("auto_save", isOpen);
            cameraAutoSave.setSelected(isOpen);
        } else if (id == R.id.camera_touch) {
            boolean isOpen = !v.isSelected(); // 切换触摸
            v.setSelected(isOpen);
            setDrawableTop(cameraTouch, isOpen ? R.drawable.vector_more_touch_on : R.drawable.vector_more_touch_off);
            FuPreferences.getInstance().putBoolean("focus_shoot", isOpen);
        } else if (id == R.id.camera_music_effect) {// 切换音乐滤镜
            Integer tag = (Integer) v.getTag();
            // The index cycles 0, 1, 2, 0; e.g. tag 1 becomes 2 and tag 2 becomes 0. The chosen
            // filter goes to the activity before the label, icon and tag are updated.
            if (tag == 2) {
                tag = 0;
            } else {
                tag = tag + 1;
            }
            MusicFilterBean filterBean = musicFilterBeans.get(tag);
            mActivity.onMusicFilterSelected(filterBean);
            ((TextView) v).setText(filterBean.getId());
            setDrawableTop((TextView) v, filterBean.getDrawableId());
            v.setTag(tag);
        }
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Records the close time for show's 200 ms check and drops the static reference, so the
        // next show builds a new popup.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraMore = null;
    }

    /**
     * Loads a resource icon at a fixed 26 dp square; setCompoundDrawables draws with the bounds
     * already set on the drawable, so they must be set first.
     */
    public void setDrawableTop(TextView textView, int res) {
        Drawable icon = ContextCompat.getDrawable(mActivity, res);
        int dp = DensityUtils.dp2px(mActivity, 26);
        icon.setBounds(0, 0, dp, dp);
        textView.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * 设置文本框上部的图标样式
     *
     * @param textView 文本框
     * @param icon     图标
     */
    public void setDrawableTop(TextView textView, Drawable icon) {
        // Uses the drawable's own size as bounds, unlike the resource overload's fixed 26 dp.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        textView.setCompoundDrawables(null, icon, null, null);
    }

    @Override
    protected void showPopupWindow(View anchor) {
        // Drops the window below the anchor's parent, then shifts the arrow so its center lines up
        // with the anchor's center.
        mPopupWindow.showAsDropDown((View) anchor.getParent());
        ImageView arrow = mContentView.findViewById(R.id.arrow);
        int arrowWidth = arrow.getDrawable().getIntrinsicWidth();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Screen x of the anchor plus half its width minus half the arrow; e.g. x 300, width 100,
        // arrow 24 gives 300 + 50 - 12 = 338.
        int marginStart = location[0] + anchor.getWidth() / 2 - arrowWidth / 2;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // In right-to-left layouts the same value is applied as an end margin with END gravity
        // instead of a start margin.
        if (ColorUtil.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(marginStart);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(marginStart);
        }
        arrow.setLayoutParams(params);
    }
}
