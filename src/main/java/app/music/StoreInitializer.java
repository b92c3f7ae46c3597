package app.music;

import engine.CoreEngine;

import k9.a_2;

import l9.j_2;

import store.MusicStore;

/**
 * Initializer for the lazy store; it asks the engine singleton for its music store each time it
 * runs.
 */
final class StoreInitializer extends j_2 implements a_2<MusicStore> {
    public static final StoreInitializer INSTANCE = new StoreInitializer();

    StoreInitializer() {
        super(0);
    }

    @Override
    public final MusicStore a() {
        return CoreEngine.Companion.getInstance().getMusicStore();
    }
}
