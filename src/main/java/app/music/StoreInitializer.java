/*
 * Zero-argument function, shared as one instance, that fetches the music store from the CoreEngine
 * singleton when called; MusicTimeController uses it as a lazy initializer.
 */
package app.music;

import core.CoreEngine;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import store.MusicStore;

final class StoreInitializer extends Lambda<MusicStore> implements Function0<MusicStore> {
    public static final StoreInitializer INSTANCE = new StoreInitializer();

    StoreInitializer() {
        super(0);
    }

    @Override
    public final MusicStore invoke() {
        return CoreEngine.Companion.getInstance().getMusicStore();
    }
}
