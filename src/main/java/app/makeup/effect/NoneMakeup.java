/*
 * A makeup group with no variants, no thumbnail and the key "makeup_none"; attach and detach only
 * delegate to the parent. Its constructor passes defaultIndex into the intensityMin slot and 0 as
 * intensityMax.
 */
package app.makeup.effect;

import app.makeup.MakeupVariant;
import effect.EffectBundle;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class NoneMakeup extends BaseMakeup {

    public NoneMakeup(int defaultIndex) {
        super(defaultIndex, 0, R.string.filter_none, R.drawable.vector_beauty_none, 0);
    }


    @Override
    protected void initVariants(List<MakeupVariant> out) {
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
    }

    @Override
    public String getKey() {
        return "makeup_none";
    }
}
