/*
 * Feature setup step that walks every entry of a features state map and sends each one to either
 * texture or plain value application. The walk is wrapped in a no-argument callback that is handed
 * to runSetup together with the feature id and name.
 */
package app.features2;

import app.invoke.FeatureSetupBase;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import feature.FeaturesData;

import kotlin.Unit;

public final class FeatureTextureSetup extends FeatureSetupBase {
    @Override
    protected void applyFeatures(FeaturesData featuresData) {
        Intrinsics.checkNotNullParameter(featuresData, "featuresData");
        final class ApplyFeaturesLambda extends Lambda<Unit> implements Function0<Unit> {
            ApplyFeaturesLambda() {
                super(0);
            }

            @Override
            public Unit invoke() {
                apply();
                return Unit.INSTANCE;
            }

            public final void apply() {
                for (Map.Entry<String, Object> feature : featuresData.getState().entrySet()) {
                    String key = feature.getKey();
                    Object value = feature.getValue();
                    // keys starting with "tex_" carry a texture path
                    if (StringsKt.startsWith(key, "tex_", false) && value instanceof String) {
                        applyTexture(key, (String) value);
                    } else {
                        applyValue(key, value);
                    }
                }
            }
        }
        runSetup(featuresData.getFeatureId(), featuresData.getName(), new ApplyFeaturesLambda());
    }
}
