// Stands for the beauty engine SDK's saved state of one feature: its id, name, version and state map.
package feature;

import java.util.LinkedHashMap;

public final class FeaturesData {
    private final String featureId;
    private final LinkedHashMap<String, Object> state;
    private final int version;
    private final String name;

    public FeaturesData(String featureId, LinkedHashMap<String, Object> state, int version, String name) {
        this.featureId = featureId;
        this.state = state;
        this.version = version;
        this.name = name;
    }

    public String getFeatureId() { return featureId; }

    public LinkedHashMap<String, Object> getState() { return state; }

    public int getVersion() { return version; }

    public String getName() { return name; }
}
