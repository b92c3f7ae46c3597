/*
 * Holds a catalogue built once per controller, so each slot keeps its own strengths. The current
 * filter starts as the first entry and changes through setFilter, which posts FilterChangedEvent
 * on the default event bus; strength changes alone post nothing.
 */
package app.controller;

import java.util.ArrayList;
import java.util.List;

import app.beauty.BeautyPresets;
import bus.EventBus;
import effect.EffectParams;
import event.FilterChangedEvent;

/**
 * One slot's colour filter: the catalogue, the current filter (the first, "origin", by default) and
 * each filter's strength.
 */
public class FilterController extends BaseController {
    private final List<EffectParams> filters = BeautyPresets.createFilters();
    private EffectParams currentFilter;

    public FilterController(int page) {
        super(page);
        currentFilter = getDefaultFilter();
    }

    /** The filters of one level; every catalogue filter is level 0. */
    public List<EffectParams> getFilterList(int level) {
        // Builds a new list on each call, so the caller may change it without touching the
        // catalogue.
        List<EffectParams> list = new ArrayList<>();
        for (EffectParams filter : filters) {
            if (filter.getLevel() == level) list.add(filter);
        }
        return list;
    }

    public EffectParams getDefaultFilter() {
        return filters.get(0);
    }

    public EffectParams getCurrentFilter() {
        return currentFilter;
    }

    /** Selecting the current filter again changes nothing and posts nothing. */
    public void setFilter(EffectParams filter) {
        // Compared with filter.equals, so a null filter throws here.
        if (filter.equals(currentFilter)) return;
        currentFilter = filter;
        EventBus.getDefault().post(new FilterChangedEvent(filter));
    }

    /** Sets the named filter's strength (its start; its end stays the preset). */
    public void setFilterProgress(String name, float progress) {
        EffectParams filter = find(name);
        if (filter != null) filter.setStart(progress);
    }

    /** A makeup look brings its own filter: the named one becomes current at the look's strength. */
    public void setLookItem(String name, float strength) {
        EffectParams filter = find(name);
        if (filter == null) return;
        // Strength is set before switching, so re-applying a look whose filter is already current
        // still updates its strength, though no event is posted then.
        filter.setStart(strength);
        setFilter(filter);
    }

    private EffectParams find(String name) {
        // The first name match wins; an unknown name gives null, which both callers ignore.
        for (EffectParams filter : filters) {
            if (filter.getName().equals(name)) return filter;
        }
        return null;
    }
}
