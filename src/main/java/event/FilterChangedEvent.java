/*
 * Holds the given EffectParams unchanged in a final field, read back through getFilter.
 */
package event;

import effect.EffectParams;

/** Posted when a slot's colour filter changes; carries the new filter. */
public class FilterChangedEvent {
    private final EffectParams filter;

    public FilterChangedEvent(EffectParams filter) {
        this.filter = filter;
    }

    public EffectParams getFilter() {
        return filter;
    }
}
