/*
 * Makeup module whose buildEffect returns null, so it builds no effect instance.
 */
package app.makeup;

import effect.EffectInstance;

public class EmptyEffect extends BaseMakeupModule {
    public EmptyEffect(int i) {
        super(i);
    }

    @Override
    protected EffectInstance buildEffect() {
        return null;
    }
}
