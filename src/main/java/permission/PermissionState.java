/*
 * An immutable pair of a status number and a user-facing label.
 */
package permission;

/** State of one launcher permission: 0 granted, 1 denied, 2 not asked yet; label names it to the user. */
public class PermissionState {
    /**
     * PermissionManager only ever produces 0 or 1 here.
     */
    private final int status;
    private final String label;

    public PermissionState(int status, String label) {
        this.status = status;
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
