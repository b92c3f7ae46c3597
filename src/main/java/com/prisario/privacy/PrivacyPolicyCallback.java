/*
 * The caller's side of the consent dialog: it supplies the policy addresses and hears the answer.
 */
package com.prisario.privacy;

/**
 * The caller's side of the consent dialog: the policy addresses and the user's answer.
 */
public interface PrivacyPolicyCallback {

    /**
     * Read once each time the dialog is shown.
     */
    PrivacyPolicyParams getParams();

    void onRefused();

    void onAgreed();
}
