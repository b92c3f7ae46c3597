// Stands for the beauty engine SDK's renderer: receives snapshots for a sink; the stand-in engine takes no
// snapshots of its own, so it only holds the sink.
package snapshot;

public class SnapshotReceiver {
    private final BitmapSink sink;

    public SnapshotReceiver(BitmapSink sink) {
        this.sink = sink;
    }
}
