/*
 * Two chained setters fill package-private fields that other code in this package reads directly;
 * either address stays null until its setter is called.
 */
package com.prisario.privacy;

/**
 * The policy addresses the consent dialog links to: one for Chinese, one for every other language.
 */
public class PrivacyPolicyParams {

    String privacyUrl;
    String chinesePrivacyUrl;

    public PrivacyPolicyParams setPrivacyUrl(String url) {
        privacyUrl = url;
        return this;
    }

    public PrivacyPolicyParams setChinesePrivacyUrl(String url) {
        chinesePrivacyUrl = url;
        return this;
    }
}
