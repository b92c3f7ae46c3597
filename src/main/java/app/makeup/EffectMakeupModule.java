/*
 * Sticker-style makeup module that turns the current look into an EffectBundle for the render
 * engine. buildEffect() picks the bundle layout from the look's index: index 0 loads the sticker's
 * own bundle at full makeup intensity, index 1 loads the shared face makeup bundle with the
 * sticker as its makeup bundle, and any other index yields no effect. setLook() swaps the current
 * look, builds a new MakeupConfig for it, posts MakeupChangedEvent and rebuilds through
 * attachToRender() if the module is attached. A pending look waits until onLookRemoved() reports a
 * matching key, then goes to the slot filter.
 */
package app.makeup;

import android.util.Log;

import app.device.DeviceInfo;

import app.beauty.BeautyDataHelper;
import app.beauty.MakeupData;

import com.prisario.camera.model.download.StickerDownloads;
import com.lb.library.DebugConfig;

import java.util.List;

import effect.EffectBundle;
import effect.EffectInstance;
import bus.EventBus;
import event.MakeupChangedEvent;
import model.Bundle2;

public class EffectMakeupModule extends BaseMakeupModule {

    private MakeupItem defaultLook;
    private MakeupItem currentLook;
    /**
     * Set by setPendingLook() and cleared on every setLook() call or once handed to the slot
     * filter.
     */
    private MakeupItem pendingLook;
    private final List<MakeupItem> looks;
    /**
     * Tied to the current look's label; it is replaced whenever setLook() changes the look.
     */
    private MakeupConfig lookLoader;

    public MakeupItem getCurrentLook() {
        return currentLook;
    }

    public List<MakeupItem> getLooks() {
        return looks;
    }

    public EffectMakeupModule(int moduleType, MakeupItem defaultLook) {
        super(moduleType);
        this.defaultLook = defaultLook;
        this.currentLook = defaultLook;
        this.looks = MakeupData.getStickerMakeupItems(true);
    }

    /**
     * Acts only when a look is pending and the key matches its sticker; any other key is ignored
     * and the pending look stays.
     */
    public void onLookRemoved(String key) {
        if (pendingLook != null && StickerDownloads.isMatchingItem(key, pendingLook.getSticker())) {
            BeautyDataHelper.getInstance().getSlotFilter(moduleType).setMakeupEffectItem(pendingLook);
            pendingLook = null;
        }
    }

    public void setPendingLook(MakeupItem item) {
        pendingLook = item;
    }

    /**
     * Each non-none look is reset to its threshold only when the current look's strength differs
     * from its threshold. The final setLook() does nothing if the default look is already current.
     */
    public void refreshLooks() {
        for (MakeupItem item : looks) {
            if (!item.isNone()) {
                if (!currentLook.strengthEqualsThreshold()) {
                    item.setStrength(item.getThreshold());
                }
            }
        }
        setLook(defaultLook);
    }


    @Override
    public void onGroupIntensityChanged(MakeupGroup group, float progress) {
        super.onGroupIntensityChanged(group, progress);
        // A none look ignores intensity changes entirely; otherwise the stored strength and the
        // live effect are both updated.
        if (!currentLook.isNone()) {
            currentLook.setStrength(progress);
            if (currentEffect != null) {
                currentEffect.setIntensity(progress);
            }
        }
    }

    @Override
    protected EffectInstance buildEffect() {
        EffectBundle inst;
        // For example, a look with index 1 and sticker path p gives the face makeup bundle plus a
        // makeup bundle loaded from p; index 2 returns null, and applyMakeup(null) then clears the
        // engine.
        if (currentLook.getIndex() == 0) {
            inst = new EffectBundle(new Bundle2(currentLook.getSticker().getPath()));
            inst.setMakeupIntensity(1.0);
        } else if (currentLook.getIndex() == 1) {
            inst = new EffectBundle(new Bundle2("graphics/face_makeup.bundle"));
            inst.setMakeupBundle(new Bundle2(currentLook.getSticker().getPath()));
        } else {
            return null;
        }
        inst.setAlpha(currentLook.getAlpha());
        // lookLoader is created in setLook, or here for the current look before any look change.
        if (lookLoader == null) {
            lookLoader = new MakeupConfig(currentLook.getLabel());
        }
        lookLoader.applyTo(inst);
        inst.setIntensity(currentLook.getStrength());
        inst.setHighPerformance(DeviceInfo.current > 1);
        if (currentLook.hasPath()) {
            if (DebugConfig.debug) {
                Log.e("EffectMakeupModule", "setMakeupLookItem :" + currentLook.getPath());
            }
            BeautyDataHelper.getInstance().getSlotStyle(moduleType).setLookItem(currentLook.getPath(), currentLook.getAlpha());
        }
        return inst;
    }

    /**
     * A null item falls back to the default look. Choosing the look already current changes
     * nothing: no event is posted and nothing is rebuilt.
     */
    public void setLook(MakeupItem item) {
        if (pendingLook != null) {
            pendingLook = null;
        }
        if (item == null) {
            item = defaultLook;
        }
        if (!currentLook.equals(item)) {
            currentLook = item;
            lookLoader = new MakeupConfig(item.getLabel());
            EventBus.getDefault().post(new MakeupChangedEvent());
            if (attached) {
                // attachToRender() rebuilds the effect only if data is already initialized.
                attachToRender();
            }
        }
    }
}
