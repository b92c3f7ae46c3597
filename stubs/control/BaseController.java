// Stands for the beauty engine SDK's feature controller over one control bundle: the parameters it has set,
// a version counting the changes, and a store it applies.
package control;

import feature.FeaturesData;
import java.util.LinkedHashMap;
import model.Bundle2;
import store.BaseStore;

public abstract class BaseController {
    private final Bundle2 controlBundle;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private int version;

    protected BaseController(Bundle2 controlBundle) {
        this.controlBundle = controlBundle;
    }

    protected abstract BaseStore provideStore();

    public abstract FeaturesData toFeaturesData();

    protected abstract LinkedHashMap<String, Object> getState();

    public Bundle2 getControlBundle() {
        return controlBundle;
    }

    /** A feature is known by its bundle's path. */
    public String getFeatureId() {
        return controlBundle.getPath();
    }

    public int getVersion() {
        return version;
    }

    protected void putState(String key, Object value) {
        params.put(key, value);
        version++;
    }

    public void apply() {
        provideStore().apply();
    }
}
