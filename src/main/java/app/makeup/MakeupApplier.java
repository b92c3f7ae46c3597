/*
 * Lets a look write its makeup into a bundle using the group map.
 */
package app.makeup;

import java.util.Map;

import effect.EffectBundle;

public interface MakeupApplier {
    void applyToEffect(EffectBundle inst, Map<String, MakeupGroup> groups);
}
