/*
 * Controller whose feature state is a single music time value. setMusicTime keeps the value in a
 * field and also pushes it through the inherited putState under one key. getState builds a fresh
 * map from that field, and toFeaturesData packages the map with the feature id and version. The
 * MusicStore is fetched lazily, on first use, through StoreInitializer.
 */
package app.music;

import java.util.LinkedHashMap;

import control.BaseController;

import feature.FeaturesData;

import model.Bundle2;

import kotlin.jvm.internal.Intrinsics;

import store.MusicStore;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MusicTimeController extends BaseController {

    public MusicTimeController(Bundle2 controlBundle) {
        super(controlBundle);
        // The null check runs only after the base constructor has already received the bundle.
        Intrinsics.checkNotNullParameter(controlBundle, "controlBundle");
    }

    @Override
    protected MusicStore provideStore() {
        return getStore();
    }

    @Override
    public FeaturesData toFeaturesData() {
        return new FeaturesData(getFeatureId(), getState(), getVersion(), null);
    }

    @Override
    protected LinkedHashMap<String, Object> getState() {
        // A new map is built on each call, so callers cannot change the controller's state through
        // it.
        LinkedHashMap<String, Object> state = new LinkedHashMap<>();
        state.put(StateKey.MUSIC_TIME, musicTime);

        return state;
    }

    public final void setMusicTime(double musicTime) {
        this.musicTime = musicTime;
        putState(StateKey.MUSIC_TIME, musicTime);
    }

    private MusicStore getStore() {
        return store.getValue();
    }

    /**
     * The store is looked up once, on the first getStore call, and cached from then on.
     */
    private final Lazy<MusicStore> store = LazyKt.lazy(StoreInitializer.INSTANCE);
    private double musicTime;

    private static final class StateKey {
        private StateKey() {}

        public static final String MUSIC_TIME = "music_time";
    }
}
