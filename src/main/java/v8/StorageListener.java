/*
 * A callback with no arguments, so listeners must query the new storage state themselves.
 */
package v8;

/**
 * Told by StorageHelper when a storage volume is mounted, unmounted or shared.
 */
public interface StorageListener {

    void onStorageChanged();
}
