/*
 * Carries whether the settings check found an update the user can install.
 */
package com.prisario.update;

public class UpdateCheckResult {
    private boolean available;

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
