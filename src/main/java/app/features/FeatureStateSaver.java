package app.features;

import java.util.LinkedHashMap;

import app.invoke.BaseStateSaver;

import feature.FeaturesData;

import k9.a_2;

import l9.i_2;
import l9.j_2;

import z8.q_2;

/**
 * Saver for feature state; on restore it hands the stored state map back through a callback.
 */
public final class FeatureStateSaver extends BaseStateSaver {

    @Override // BaseStateSaver
    protected void onRestore(FeaturesData featuresData) {
        i_2.g(featuresData, "featuresData");
        // The callback runs inside restoreWith, so the state is applied only when that call
        // invokes it.
        restoreWith(featuresData.getFeatureId(), featuresData.getVersion(), new SaveStateAction(featuresData));
    }

    /** Callback handed to restoreWith; passes the stored state map back to this saver. */
    private final class SaveStateAction extends j_2 implements a_2<q_2> {
        private final FeaturesData featuresData;

        SaveStateAction(FeaturesData featuresData) {
            super(0);
            this.featuresData = featuresData;
        }

        @Override // a_2
        public q_2 a() {
            saveState();
            return q_2.a;
        }

        /**
         * Reads the map from the captured FeaturesData each time the callback runs.
         */
        public final void saveState() {
            LinkedHashMap state = featuresData.getState();
            applyState(state);
        }
    }
}
