/*
 * Restores one feature's saved state. onRestore checks the data, then passes its feature id and
 * version to the inherited restoreWith along with a SaveStateAction. When that action is invoked,
 * it reads the state map from the same FeaturesData and hands it to applyState.
 */
package app.features;

import java.util.LinkedHashMap;

import app.invoke.BaseStateSaver;

import feature.FeaturesData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class FeatureStateSaver extends BaseStateSaver {

    @Override // BaseStateSaver
    protected void onRestore(FeaturesData featuresData) {
        // A null argument throws here, before restoreWith is reached.
        Intrinsics.checkNotNullParameter(featuresData, "featuresData");
        restoreWith(featuresData.getFeatureId(), featuresData.getVersion(), new SaveStateAction(featuresData));
    }

    /** Callback handed to restoreWith; passes the stored state map back to this saver. */
    private final class SaveStateAction extends Lambda<Unit> implements Function0<Unit> {
        private final FeaturesData featuresData;

        SaveStateAction(FeaturesData featuresData) {
            super(0);
            this.featuresData = featuresData;
        }

        @Override // Function0
        public Unit invoke() {
            // Kotlin callers expect a Unit result, so the work is split out and the singleton Unit
            // is returned.
            saveState();
            return Unit.INSTANCE;
        }

        public final void saveState() {
            LinkedHashMap state = featuresData.getState();
            applyState(state);
        }
    }
}
