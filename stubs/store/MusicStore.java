// Stands for the beauty engine SDK's music store, the store behind the music-time control.
package store;

public final class MusicStore extends BaseStore {
    public MusicStore() {
        super();
    }
}
