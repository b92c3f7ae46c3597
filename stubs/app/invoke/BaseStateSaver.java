// Stands for the beauty engine SDK's saver of feature state: restoring runs the given action, which hands the
// stored state back.
package app.invoke;

import feature.FeaturesData;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseStateSaver {
    private LinkedHashMap state;

    protected abstract void onRestore(FeaturesData featuresData);

    protected final void restoreWith(String featureId, int version, Function0<Unit> action) {
        action.invoke();
    }

    protected final void applyState(LinkedHashMap state) {
        this.state = state;
    }
}
