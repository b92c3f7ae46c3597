/*
 * Keeps four makeup modules and tracks which one is attached to the renderer. stickerModule holds
 * per-group edits and collectionModule holds whole looks. noneModule stands for no makeup, and
 * overlayModule holds the slot while sticker makeup is on. Every switch goes through
 * setCurrentModule, which detaches the old module, attaches the new one and posts
 * MakeupChangedEvent2 on a real change. The inherited page picks the home module: stickerModule on
 * page 0 and noneModule elsewhere, used by the constructor, resetMakeup and isModified. The item
 * getters return MakeupData placeholders whenever the module they ask about is not current.
 */
package app.controller;

import android.util.Log;

import app.beauty.MakeupData;
import app.makeup.BaseMakeupModule;
import app.makeup.EffectMakeupModule;
import app.makeup.EmptyEffect;
import app.makeup.LooksMakeupModule;
import app.makeup.MakeupGroup;
import app.makeup.MakeupItem;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

import java.util.List;

import bus.EventBus;
import event.MakeupChangedEvent2;

public class MakeupController extends BaseController {
    private final LooksMakeupModule stickerModule;
    private final EffectMakeupModule collectionModule;
    private final List<MakeupItem> allItems;
    private final EmptyEffect overlayModule;
    private final EmptyEffect noneModule;

    private BaseMakeupModule currentModule;
    private BaseMakeupModule previousModule;

    public MakeupController(int i) {
        super(i);
        stickerModule = new LooksMakeupModule(this.resources, i);
        // collectionModule takes stickerModule's default look, so stickerModule has to be built
        // first.
        collectionModule = new EffectMakeupModule(i, stickerModule.getDefaultLook());
        // The combined, sorted item list is built once here from both modules' looks.
        allItems = MakeupData.sortMakeupItems(collectionModule.getLooks(), stickerModule.getLooks());
        overlayModule = new EmptyEffect(i);
        noneModule = new EmptyEffect(i);
        currentModule = i == 0 ? stickerModule : noneModule;
    }

    /**
     * Sets a group option on stickerModule and makes it current; if it already is,
     * setCurrentModule only clears previousModule.
     */
    public void setThirdItem(MakeupGroup makeupGroup, MakeupVariant variant, MakeupOption makeupOption) {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setMakeupThirdItem :" + variant.getLabel(AppContext.getInstance().getContext()));
        }
        stickerModule.setOption(makeupGroup, variant, makeupOption);
        setCurrentModule(stickerModule);
    }


    @Override
    public void onPageChanged() {
        // Leaving page 0 drops both modules' selections and switches to noneModule.
        super.onPageChanged();
        if (page != 0) {
            collectionModule.refreshLooks();
            stickerModule.reapply();
            setCurrentModule(noneModule);
        }
    }

    @Override
    public void onDataInitialized(boolean initialized) {
        super.onDataInitialized(initialized);
        // Module flags are forwarded only when page is not 1; the current module is then attached
        // or detached to match the new state.
        if (page != 1) {
            collectionModule.setDataInitialized(initialized);
            stickerModule.setDataInitialized(initialized);
            overlayModule.setDataInitialized(initialized);
            noneModule.setDataInitialized(initialized);
            if (DebugConfig.debug) {
                Log.e("MakeupController", "setDataInitialized dataInitialized:" + initialized + " activityPage:" + page + " mCurrentMakeupModule:" + currentModule);
            }
            if (initialized) {
                currentModule.attachToRender();
            } else {
                currentModule.detachFromRender();
            }
        }
    }

    /**
     * Matches by key, searching collection looks before sticker looks, so a key found in both
     * resolves to the collection instance; with no match the argument itself is returned.
     */
    public MakeupItem findEquivalentItem(MakeupItem item) {
        for (MakeupItem next : collectionModule.getLooks()) {
            if (next.getKey().equals(item.getKey())) {
                return next;
            }
        }
        for (MakeupItem next2 : stickerModule.getLooks()) {
            if (next2.getKey().equals(item.getKey())) {
                return next2;
            }
        }
        return item;
    }

    public MakeupItem getCurrentItem() {
        BaseMakeupModule baseMakeupModule = currentModule;
        if (baseMakeupModule == collectionModule) {
            return getCollectionItem();
        }
        if (baseMakeupModule == stickerModule) {
            return getStickerItem();
        }
        return MakeupData.noneItem;
    }

    /**
     * Returns MakeupData.noneItem when collectionModule is not current, while getStickerItem uses
     * noneItemAlt, so the two placeholders stay distinct.
     */
    public MakeupItem getCollectionItem() {
        BaseMakeupModule currentMakeup = currentModule;
        EffectMakeupModule effectMakeup = collectionModule;
        if (currentMakeup != effectMakeup) {
            return MakeupData.noneItem;
        }
        return effectMakeup.getCurrentLook();
    }

    public List<MakeupGroup> getStickerParts() {
        return stickerModule.getGroups();
    }

    public MakeupItem getStickerItem() {
        BaseMakeupModule currentMakeup = currentModule;
        LooksMakeupModule su = stickerModule;
        if (currentMakeup != su) {
            return MakeupData.noneItemAlt;
        }
        return su.getCurrentLook();
    }

    public List<MakeupItem> getItems() {
        return allItems;
    }

    /**
     * noneModule counts as sticker-active, so only collectionModule or overlayModule being current
     * yields false.
     */
    public boolean isStickerActive() {
        BaseMakeupModule baseMakeupModule = currentModule;
        return baseMakeupModule == stickerModule || baseMakeupModule == noneModule;
    }

    /**
     * On page 0 this is false only when stickerModule is current with no changes. On other pages
     * noneModule gives false and collection or overlay gives true; for example, page 1 with
     * stickerModule current and hasChanges false returns false.
     */
    public boolean needsDataLoad() {
        if (page == 0) {
            BaseMakeupModule currentMakeup = currentModule;
            LooksMakeupModule su = stickerModule;
            return currentMakeup != su || su.hasChanges();
        }
        BaseMakeupModule currentMakeup = currentModule;
        LooksMakeupModule su = stickerModule;
        if (currentMakeup != su) {
            return currentMakeup != noneModule;
        }
        return su.hasChanges();
    }

    public void searchMakeup(String str) {
        collectionModule.onLookRemoved(str);
    }

    /**
     * Only stores the look as pending on collectionModule; the current module is not changed.
     */
    public void applyCollectionItem(MakeupItem item) {
        collectionModule.setPendingLook(item);
    }

    /**
     * Turning on parks the current module behind overlayModule, and previousModule is assigned
     * after setCurrentModule because that call clears it. A repeated on while overlay is current
     * keeps the first saved module. Turning off restores it only if no other setCurrentModule call
     * cleared it in between.
     */
    public void onStickerMakeupChanged(boolean stickerMakeupOn) {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "onStickerMakeupChanged :" + stickerMakeupOn);
        }
        if (stickerMakeupOn) {
            BaseMakeupModule baseMakeupModule = currentModule;
            EmptyEffect emptyEffect = overlayModule;
            if (baseMakeupModule != emptyEffect) {
                setCurrentModule(emptyEffect);
                previousModule = baseMakeupModule;
                return;
            }
            return;
        }
        BaseMakeupModule baseMakeupModule2 = previousModule;
        if (baseMakeupModule2 != null) {
            setCurrentModule(baseMakeupModule2);
        }
    }

    public void reset() {
        resetMakeup();
    }

    /**
     * Clears both modules' selections and returns to the page's home module, the same target
     * isModified compares against.
     */
    public void resetMakeup() {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "resetMakeup :");
        }
        collectionModule.refreshLooks();
        stickerModule.reapply();
        setCurrentModule(page == 0 ? stickerModule : noneModule);
    }

    /**
     * previousModule is cleared on every call, even when the module is unchanged. The old module
     * is detached before the new one is attached, and the event is posted only when the module
     * actually changes.
     */
    public void setCurrentModule(BaseMakeupModule baseMakeupModule) {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setCurrentMakeupModule :" + baseMakeupModule);
        }
        if (previousModule != null) {
            previousModule = null;
        }
        BaseMakeupModule baseMakeupModule2 = currentModule;
        if (baseMakeupModule2 != baseMakeupModule) {
            baseMakeupModule2.detachFromRender();
            currentModule = baseMakeupModule;
            baseMakeupModule.attachToRender();
            EventBus.getDefault().post(new MakeupChangedEvent2());
        }
    }

    /**
     * Switches to stickerModule only from collectionModule or overlayModule; a custom sticker look
     * is kept, and any other look is replaced by the default look first.
     */
    public void ensureStickerModule() {
        if (!isStickerActive()) {
            if (!stickerModule.getCurrentLook().isCustom()) {
                LooksMakeupModule su = stickerModule;
                su.setCurrentLook(su.getDefaultLook());
            }
            setCurrentModule(stickerModule);
        }
    }

    /**
     * The item's index picks the side: 0 or 1 goes to collectionModule, 2 to stickerModule, and
     * anything else is ignored. Reselecting the current item returns early. A none item routes to
     * noneModule and resets sticker groups; from the collection side the sticker look is also set
     * to noneItemAlt. Picking a new sticker look while stickerModule is already current changes
     * the look but posts no MakeupChangedEvent2, since setCurrentModule sees no switch.
     */
    public void setMakeupEffectItem(MakeupItem makeupItem) {
        BaseMakeupModule baseMakeupModule;
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setMakeupEffectItem :" + makeupItem.getKey());
        }
        int index = makeupItem.getIndex();
        if (index == 0 || index == 1) {
            if (makeupItem.equals(getCollectionItem())) {
                return;
            }
            collectionModule.setLook(makeupItem);
            if (!makeupItem.isNone()) {
                baseMakeupModule = collectionModule;
            } else {
                stickerModule.setCurrentLook(MakeupData.noneItemAlt);
                stickerModule.resetGroups();
                baseMakeupModule = noneModule;
            }
        } else if (index == 2) {
            if (makeupItem.equals(getStickerItem())) {
                return;
            }
            stickerModule.setCurrentLook(makeupItem);
            if (!makeupItem.isNone()) {
                baseMakeupModule = stickerModule;
            } else {
                stickerModule.resetGroups();
                baseMakeupModule = noneModule;
            }
        } else {
            return;
        }
        setCurrentModule(baseMakeupModule);
    }

    /**
     * Intensity goes to whichever module is current, noneModule or overlayModule included.
     */
    public void setMakeupIntensity(MakeupGroup makeupGroup, float f) {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setMakeupIntensity :" + f);
        }
        currentModule.onGroupIntensityChanged(makeupGroup, f);
    }

    /** Whether the makeup differs from what resetMakeup restores: another module current, or changed parts. */
    public boolean isModified() {
        // Example: on page 1 with noneModule current this is false; with stickerModule current it
        // is true even without part changes, since the home module there is noneModule.
        BaseMakeupModule initial = page == 0 ? stickerModule : noneModule;
        return currentModule != initial || currentModule == stickerModule && stickerModule.hasChanges();
    }

    public void setMakeupNone() {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setMakeupNone :");
        }
        BaseMakeupModule baseMakeupModule = currentModule;
        LooksMakeupModule su = stickerModule;
        // Only acts when stickerModule is current; otherwise nothing is reset.
        if (baseMakeupModule == su) {
            su.resetAll();
            setCurrentModule(noneModule);
        }
    }

    /**
     * Same flow as setThirdItem, with setVariant in place of setOption.
     */
    public void setSecondItem(MakeupGroup makeupGroup, MakeupVariant variant) {
        if (DebugConfig.debug) {
            Log.e("MakeupController", "setMakeupSecondItem :" + variant.getLabel(AppContext.getInstance().getContext()));
        }
        stickerModule.setVariant(makeupGroup, variant);
        setCurrentModule(stickerModule);
    }
}
