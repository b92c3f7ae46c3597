/*
 * One method; implementers receive the finished check as an UpdateCheckResult.
 */
package com.prisario.update;

/**
 * Receives the settings screen's update check: whether an update is available.
 */
public interface UpdateResultCallback {
    void onUpdateResult(UpdateCheckResult result);
}
