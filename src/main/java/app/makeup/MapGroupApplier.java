/*
 * Calls detachEffect with the given bundle on every group in the map; the map keys are not used.
 */
package app.makeup;

import effect.EffectBundle;

import java.util.Map;

public class MapGroupApplier implements MakeupApplier {
    @Override
    public void applyToEffect(EffectBundle bundle, Map<String, MakeupGroup> map) {
        for (Map.Entry<String, MakeupGroup> entry : map.entrySet()) {
            entry.getValue().detachEffect(bundle);
        }
    }
}
