package app.features2;

import app.invoke.FeatureSetupBase;

import java.util.Map;

import k9.Function0;

import l9.Intrinsics;
import l9.Lambda;

import s9.StringsKt;

import w2.FeaturesData;

import z8.Unit;

public final class FeatureTextureSetup extends FeatureSetupBase {
    @Override
    protected void applyFeatures(FeaturesData featuresData) {
        Intrinsics.checkNotNullParameter(featuresData, "featuresData");
        // Runs the feature loop later inside runSetup rather than immediately, so the map is read
        // only when the setup executes.
        final class ApplyFeaturesLambda extends Lambda implements Function0<Unit> {
            ApplyFeaturesLambda() {
                super(0);
            }

            @Override
            public Unit invoke() {
                apply();
                return Unit.INSTANCE;
            }

            public final void apply() {
                for (Map.Entry<String, Object> feature : featuresData.getFeatures().entrySet()) {
                    String key = feature.getKey();
                    Object value = feature.getValue();
                    // keys starting with "tex_" carry a texture path
                    if (StringsKt.startsWith$default(key, "tex_", false, 2, null) && value instanceof String) {
                        applyTexture(key, (String) value);
                    } else {
                        applyValue(key, value);
                    }
                }
            }
        }
        // The id and name are passed alongside the deferred body.
        runSetup(featuresData.getId(), featuresData.getName(), new ApplyFeaturesLambda());
    }
}
