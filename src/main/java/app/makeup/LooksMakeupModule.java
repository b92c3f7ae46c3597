/*
 * Group-based makeup module: a look plus a set of adjustable makeup groups (each with variants and
 * options) drive one shared face makeup bundle. Groups are kept in registration order and start
 * either from stored preferences (module type 0) or at index 0. buildEffect() lets the current
 * look's MakeupApplier fill the bundle from the group map. User edits to variants, options and
 * intensities update group state, tell the group to attach or detach itself from the live effect,
 * post bus events and persist through saveState(), which also drops any non-custom look back to
 * the default look.
 */
package app.makeup;

import android.util.Log;

import app.device.DeviceInfo;

import app.beauty.BeautyDataHelper;
import app.beauty.MakeupData;

import com.lb.library.DebugConfig;
import com.lb.library.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import effect.EffectBundle;
import effect.EffectInstance;
import bus.EventBus;
import event.MakeupChangedEvent;
import event.OptionSelectedEvent;
import event.VariantSelectedEvent;
import prefs.LegacyPreferenceImporter;
import model.Bundle2;

public class LooksMakeupModule extends BaseMakeupModule {
    /**
     * True only for module type 0; it decides whether groups start from stored values or from
     * index 0.
     */
    private final boolean restoreFromPrefs;
    private final List<MakeupItem> looks;
    /**
     * Keyed by each group's getKey(); the LinkedHashMap keeps registration order, which
     * getGroups() and every loop here follow.
     */
    private final Map<String, MakeupGroup> groups;
    private final LegacyPreferenceImporter preferenceStore;
    private final MakeupItem defaultLook;
    private MakeupItem currentLook;

    public MakeupItem getDefaultLook() {
        return defaultLook;
    }

    /**
     * Returns a new list, so callers can reorder or modify it without touching the map.
     */
    public List<MakeupGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    public MakeupItem getCurrentLook() {
        return currentLook;
    }

    public List<MakeupItem> getLooks() {
        return looks;
    }

    /**
     * Only groups whose isAdjustable() is true go back to index 0; nothing is saved here, and
     * resetAll() adds the save.
     */
    public void resetGroups() {
        for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
            MakeupGroup group = entry.getValue();
            if (group.isAdjustable()) {
                group.reset();
            }
        }
    }

    /**
     * Any non-custom look counts as a change, even the default look. For a custom look, the result
     * is true as soon as one group differs from its defaults.
     */
    public boolean hasChanges() {
        if (!currentLook.isCustom()) {
            return true;
        }
        for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
            if (!entry.getValue().isAllDefault()) {
                return true;
            }
        }
        return false;
    }

    public LooksMakeupModule(LegacyPreferenceImporter preferenceStore, int moduleType) {
        super(moduleType);
        this.groups = new LinkedHashMap<>();
        registerGroups(MakeupData.getSkinEffects(moduleType));
        this.looks = MakeupData.getMakeupItems(true);
        // The default look is the second entry, so the look list must hold at least two items.
        this.defaultLook = this.looks.get(1);
        this.currentLook = defaultLook;
        this.preferenceStore = preferenceStore;
        this.restoreFromPrefs = moduleType == 0;
        if (restoreFromPrefs) {
            for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
                entry.getValue().restore(this.preferenceStore);
            }
        } else {
            // Non-zero modules ignore stored values: both the default and the selected index
            // become 0, the none variant.
            for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
                entry.getValue().setDefaultIndex(0);
                entry.getValue().setSelectedIndex(0);
                entry.getValue().reset();
            }
        }
    }

    /**
     * A duplicate key replaces the earlier group but keeps the earlier position in the map.
     */
    private void registerGroups(List<MakeupGroup> list) {
        for (MakeupGroup group : list) {
            groups.put(group.getKey(), group);
        }
    }

    @Override
    protected EffectInstance buildEffect() {
        EffectBundle bundle;
        bundle = new EffectBundle(new Bundle2("graphics/face_makeup.bundle"));
        MakeupApplier applier = currentLook.getApplier();
        // Without an applier, the bundle still gets the look's alpha, strength and performance
        // flag, but no group settings.
        if (applier != null) {
            applier.applyToEffect(bundle, groups);
            if (currentLook.hasPath()) {
                if (DebugConfig.debug) {
                    Log.e("LooksMakeupModule", "buildMakeup :" + currentLook.getPath());
                }
                BeautyDataHelper.getInstance().getSlotStyle(moduleType).setLookItem(currentLook.getPath(), currentLook.getAlpha());
            }
        }
        bundle.setAlpha(currentLook.getAlpha());
        bundle.setIntensity(currentLook.getStrength());
        bundle.setHighPerformance(DeviceInfo.current > 1);
        return bundle;
    }

    /**
     * Order matters: switch to the default look first, then clear changed groups from the live
     * effect, then reset strengths to thresholds. saveState(null) runs last and writes every
     * group's state.
     */
    public void reapply() {
        setCurrentLook(defaultLook);
        for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
            MakeupGroup group = entry.getValue();
            if (!group.isAllDefault()) {
                group.resetToDefault();
                if (currentEffect != null) {
                    group.detachEffect((EffectBundle) currentEffect);
                }
            }
        }
        for (MakeupItem item : looks) {
            if (!item.isNone()) {
                if (!item.strengthEqualsThreshold()) {
                    item.setStrength(item.getThreshold());
                    if (item == currentLook && currentEffect != null) {
                        currentEffect.setIntensity(item.getStrength());
                    }
                }
            }
        }
        saveState(null);
    }

    public void setCurrentLook(MakeupItem look) {
        // Selecting the look already current is a no-op, with no group changes and no event.
        if (!currentLook.equals(look)) {
            currentLook = look;
            // A custom look reloads group state from preferences, and the none look moves every
            // group to its none variant. Other looks keep the groups as they are.
            if (look.isCustom()) {
                for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
                    entry.getValue().restore(preferenceStore);
                }
            } else if (look.isNone()) {
                for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
                    entry.getValue().reset();
                }
            }
            EventBus.getDefault().post(new MakeupChangedEvent());
            MakeupApplier applier = look.getApplier();
            // The none look or a look without an applier only records its path; the live effect is
            // not touched.
            if (look.isNone() || applier == null) {
                if (look.hasPath()) {
                    if (DebugConfig.debug) {
                        Log.e("LooksMakeupModule", "setMakeupLookItem :" + look.getPath());
                    }
                    BeautyDataHelper.getInstance().getSlotStyle(moduleType).setLookItem(look.getPath(), look.getAlpha());
                }
                return;
            }
            // With no live effect, the new look is applied on the next buildEffect().
            if (currentEffect != null) {
                applier.applyToEffect((EffectBundle) currentEffect, groups);
                currentEffect.setIntensity(look.getStrength());
            }

            if (look.hasPath()) {
                if (DebugConfig.debug) {
                    Log.e("LooksMakeupModule", "setMakeupLookItem :" + look.getPath());
                }
                BeautyDataHelper.getInstance().getSlotStyle(moduleType).setLookItem(look.getPath(), look.getAlpha());
            }
        }
    }

    @Override
    public void onGroupIntensityChanged(MakeupGroup group, float progress) {
        super.onGroupIntensityChanged(group, progress);
        if (currentLook.isNone()) {
            return;
        }
        // A non-null group adjusts its selected variant and saves only that group when the look is
        // custom; a null group means the look's overall strength, which is not persisted.
        if (group != null) {
            MakeupVariant variant = group.getSelectedVariant();
            variant.setIntensity(progress);
            if (currentEffect != null) {
                group.attachEffect((EffectBundle) currentEffect);
            }
            saveState(map -> group.save(map));
        } else {
            currentLook.setStrength(progress);
            if (currentEffect != null) {
                currentEffect.setIntensity(progress);
            }
        }
    }

    public void resetAll() {
        resetGroups();
        saveState(null);
    }

    /**
     * A variant not in the group (index -1) or one already selected returns early, so no event is
     * posted and nothing is saved.
     */
    public void setVariant(MakeupGroup group, MakeupVariant variant) {
        int index = group.getVariants().indexOf(variant);
        if (DebugConfig.debug) {
            Log.e("TAG", "setMakeupSecondItem :" + index);
        }
        if (index == -1) {
            return;
        }
        if (index == group.getSelectedIndex()) {
            return;
        }
        if (DebugConfig.debug) {
            Log.e("TAG", "setSecondItemIndex :" + index);
        }
        group.setSelectedIndex(index);
        if (currentEffect != null) {
            // The group removes its old settings from the live effect; the new variant is applied
            // when the effect is next rebuilt or attached.
            group.detachEffect((EffectBundle) currentEffect);
        }
        EventBus.getDefault().post(new VariantSelectedEvent(group, variant));
        saveState(map -> group.save(map));
    }

    /**
     * Works like setVariant() one level down: an unknown or already selected option returns early.
     */
    public void setOption(MakeupGroup group, MakeupVariant variant, MakeupOption option) {
        int index = variant.getOptions().indexOf(option);
        if (index == -1) {
            return;
        }
        if (index == variant.getSelectedIndex()) {
            return;
        }
        variant.setSelectedIndex(index);
        if (currentEffect != null) {
            group.detachEffect((EffectBundle) currentEffect);
        }
        EventBus.getDefault().post(new OptionSelectedEvent(group, variant, option));
        saveState(group::save);
    }

    // Persists group state; a non-custom look is switched back to the default look afterwards.
    private void saveState(Functions.Consumer<Map<String, Object>> action) {
        // With an action and a custom look, only what the action writes is stored. Otherwise every
        // group is written, e.g. setVariant() on a non-custom look saves all groups and then
        // reverts the look to the default.
        Map<String, Object> map = new HashMap<>();
        if (action != null && currentLook.isCustom()) {
            action.accept(map);
        } else {
            for (Map.Entry<String, MakeupGroup> entry : groups.entrySet()) {
                entry.getValue().save(map);
            }
        }
        preferenceStore.putAll(map);
        if (!currentLook.isCustom()) {
            currentLook = defaultLook;
            EventBus.getDefault().post(new MakeupChangedEvent());
        }
    }
}
