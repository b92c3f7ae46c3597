/*
 * Tracks the current, previous and pending sticker items and installs the current one as a
 * StickerProp in the renderer's tracker module. selectSticker is the entry point: it clears any
 * pending item, refuses while busy, turns a reselected item into NO_STICKER when allowed, and then
 * calls switchSticker. switchSticker records the previous item, applies the new one if active and
 * posts FuStickerChangedEvent. The prop bound at apply time is handed to SegmentPlayHelper, which
 * feeds frames into background-segment props. NO_STICKER is the shared marker for no sticker.
 */
package app.controller;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Gravity;

import app.controls.BackgroundSegmentControl;
import app.capture.control.BundledCapture;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.prisario.toast.ToastBuilder;
import com.prisario.toast.ToastPosition;
import com.prisario.toast.Toasts;
import com.lb.library.DensityUtils;
import com.lb.library.DebugConfig;
import com.lb.library.ScreenUtil;

import java.util.List;

import bus.EventBus;
import effect.EffectRenderer;
import effect.StickerProp;
import photo.camera.beauty.makeup.camera.R;
import ar.ArProp;
import animation.AnimationProp;
import particle.ParticleProp;
import event.FuStickerChangedEvent;
import face.Face2DProp;
import outline.ColorStickerProp;
import model.Bundle2;
import stage.RenderState;
import model.Color2;
import image.ImageProp;

public class StickerController extends BaseController {
    /**
     * Shared static instance set up in the static block; its effect type 0 matches no case in
     * buildProp, so applying it installs a null prop.
     */
    public final static StickerItem NO_STICKER = new StickerItem();

    static {
        NO_STICKER.setBundleName("none");
        NO_STICKER.setImageUrl("");
        NO_STICKER.setPath("none");
        NO_STICKER.setMaxFace(1);
        NO_STICKER.setEffectType(0);
        NO_STICKER.setDescriptionId(0);
        NO_STICKER.setThumbnailPath("");
    }

    private StickerItem previousItem;
    private StickerItem currentItem;
    private StickerItem pendingItem;
    private final SegmentPlayHelper playHelper;
    private StickerProp currentProp;

    public StickerController(int i) {
        super(i);
        previousItem = NO_STICKER;
        currentItem = NO_STICKER;
        pendingItem = NO_STICKER;
        playHelper = new SegmentPlayHelper();
    }

    /**
     * Max faces is set before the prop is built. The old prop is swapped for the new one and kept
     * as currentProp so the next call replaces the right one; selection state is copied only when
     * checkSelected is true.
     */
    private void applyStickerItem(StickerItem item, boolean checkSelected) {
        faceTracker.setMaxFaces(item.getMaxFace());
        StickerProp newProp = buildProp(item);
        if (DebugConfig.debug) {
            Log.e("FuStickerController", "setCurrentStickerItem :" + newProp);
        }
        EffectRenderer eff = renderer.getTrackerModule();
        if (checkSelected) {
            RenderState.setSelected(item.isSelected());
        }
        eff.replaceProp(currentProp, newProp);
        currentProp = newProp;
        playHelper.bindProp(newProp, item);
    }

    private void switchSticker(StickerItem item) {
        previousItem = currentItem;
        currentItem = item;
        // While inactive only the bookkeeping changes, and onDataInitialized(true) applies
        // currentItem later. The event is posted either way.
        if (active) {
            applyStickerItem(item, true);
        }
        EventBus.getDefault().post(new FuStickerChangedEvent(item));
    }

    /**
     * screen 0 picks the full-screen text, 1 the 4:3 text and any other value the 1:1 text; the
     * toast sits 96dp below the status bar.
     */
    private void showRatioToast(Activity activity, int screen) {
        int resId = screen == 0 ? R.string.sticker_ratio_support_full
                : screen == 1 ? R.string.sticker_ratio_support_4_3
                : R.string.sticker_ratio_support_1_1;
        int y = DensityUtils.dp2px(activity, 96.0F) + ScreenUtil.getStatusBarHeight(activity);
        // 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
        Toasts.show(new ToastBuilder(activity).setText(resId)
                .setPosition(new ToastPosition().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setYOffset(y)));
    }

    @Override
    public void onPageChanged() {
        super.onPageChanged();
        playHelper.release();
        // Previous and pending items are cleared on every page change; the current item survives
        // only on page 0.
        previousItem = NO_STICKER;
        if (page != 0) {
            currentItem = NO_STICKER;
        }
        pendingItem = NO_STICKER;
    }

    @Override
    public void onResume() {
        super.onResume();
        playHelper.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        playHelper.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A background item (type 102) is dropped without switchSticker, so no event is posted and
        // the next onDataInitialized(true) installs NO_STICKER's prop.
        if (currentItem.getEffectType() == 102) {
            currentItem = NO_STICKER;
        }
    }

    @Override
    public void onDataInitialized(boolean initialized) {
        super.onDataInitialized(initialized);
        if (initialized) {
            applyStickerItem(currentItem, false);
        }
    }

    public StickerProp buildProp(StickerItem item) {
        StickerProp stickerProp;
        if (DebugConfig.debug) {
            Log.e("FuStickerController", "buildStickerProp bundlePath:" + item.getPath());
        }
        // Types 1 and 11 both build an ImageProp; an unknown type gives null.
        switch (item.getEffectType()) {
            case 10:
                stickerProp = new ParticleProp(new Bundle2(item.getPath()));
                break;
            case 1:
                stickerProp = new ImageProp(new Bundle2(item.getPath()));
                break;
            case 6:
                stickerProp = new Face2DProp(new Bundle2(item.getPath()));
                break;
            case 2:
                stickerProp = new ArProp(new Bundle2(item.getPath()));
                break;
            case 5:
                stickerProp = new BundledCapture(new Bundle2(item.getPath()));
                break;
            case 101:
                stickerProp = new ColorStickerProp(new Bundle2(item.getPath()));
                ColorStickerProp cue = (ColorStickerProp) stickerProp;
                cue.setPositionX(item.getPositionX());
                cue.setPositionY(item.getPositionY());
                int a = item.getRotation();
                // The rotation field is read as a color; only its red, green and blue parts are
                // used.
                cue.setColor(new Color2(Color.red(a), Color.green(a), Color.blue(a)));
                break;
            case 102:
                stickerProp = new BackgroundSegmentControl(new Bundle2(item.getPath()));
                break;
            case 4:
                stickerProp = new AnimationProp(new Bundle2(item.getPath()));
                break;
            case 11:
                stickerProp = new ImageProp(new Bundle2(item.getPath()));
                break;
            default:
                stickerProp = null;
                break;
        }
        return stickerProp;
    }

    /**
     * Same check and call as resetSticker.
     */
    public void resetStickerIfEmpty() {
        if (!currentItem.isEffectTypeNone()) {
            selectSticker(NO_STICKER, false);
        }
    }

    public StickerItem getCurrentItem() {
        return currentItem;
    }

    /**
     * A screen of -1 means any ratio fits. Example: an item with screen 1 while the new screen is
     * 0 shows the 4:3 toast and selects NO_STICKER, which moves the item into previousItem. A
     * later call with screen 1 can then reselect it through the second branch.
     */
    public void checkRatioSupport(Activity activity, int screen) {
        int support = currentItem.getScreen();
        if (support != -1 && support != screen) {
            showRatioToast(activity, support);
            selectSticker(NO_STICKER, false);
            return;
        }
        if (currentItem.isEffectTypeNone()
                && !previousItem.isEffectTypeNone()
                && previousItem.getScreen() == screen) {
            selectSticker(previousItem, false);
        }
    }

    public void onStickersRemoved(List<StickerItem> list) {
        if (list.contains(currentItem)) {
            selectSticker(NO_STICKER, false);
        }
    }

    public void onStickerDownloaded(String key) {
        // Selects the pending item only when the downloaded key matches it; selectSticker then
        // clears pendingItem.
        StickerItem item = pendingItem;
        if (StickerDownloads.isMatchingItem(key, item)) {
            selectSticker(item, false);
        }
    }

    public void setPendingItem(StickerItem pending) {
        pendingItem = pending;
    }

    public void resetSticker() {
        if (!currentItem.isEffectTypeNone()) {
            selectSticker(NO_STICKER, false);
        }
    }

    /**
     * Returns true only when a switch happens. pendingItem is cleared before the busy check, so
     * even a refused call drops it. With allowDeselect, choosing the current non-none item
     * switches to NO_STICKER.
     */
    public boolean selectSticker(StickerItem item, boolean allowDeselect) {
        if (pendingItem != null) {
            pendingItem = null;
        }
        if (busy) {
            return false;
        }
        if (item.equals(currentItem)) {
            if (item.isEffectTypeNone() || !allowDeselect) {
                return false;
            }
            item = NO_STICKER;
        }
        switchSticker(item);
        return true;
    }

    public void setGlView(GLSurfaceView surfaceView) {
        playHelper.setGlView(surfaceView);
    }
}
