// Stands for the beauty engine SDK's feature setup: running a setup runs its body, which sets textures and values,
// held as given.
package app.invoke;

import feature.FeaturesData;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class FeatureSetupBase {
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected abstract void applyFeatures(FeaturesData featuresData);

    protected final void runSetup(String featureId, String name, Function0<Unit> body) {
        body.invoke();
    }

    protected final void applyTexture(String key, String path) {
        values.put(key, path);
    }

    protected final void applyValue(String key, Object value) {
        values.put(key, value);
    }
}
