/*
 * Carries the policy screen's title and page addresses through an Intent as a Serializable,
 * picking the Chinese page when the device language is Chinese.
 */
package com.prisario.privacy;

import android.content.Context;

import java.io.Serializable;
import java.util.Locale;

/**
 * What the policy screen shows: its title and the page address, with a Chinese page for Chinese.
 */
public class PolicyParams implements Serializable {

    private String title;
    private String url;
    private String chineseUrl;

    /**
     * The setters return this so a PolicyParams can be built in one chain.
     */
    public PolicyParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public PolicyParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public PolicyParams setChineseUrl(String url) {
        chineseUrl = url;
        return this;
    }

    String getTitle() {
        return title;
    }

    /**
     * The Chinese page when the context's language is Chinese and such a page is given.
     */
    String getUrl(Context context) {
        // Reads the configuration's locale field and compares only the language code, so every zh
        // region counts.
        Locale locale = context.getResources().getConfiguration().locale;
        boolean chinese = locale != null && "zh".equals(locale.getLanguage());
        // Falls back to url for other languages or when no Chinese page is set. That url is null
        // if setUrl was never called.
        return chinese && chineseUrl != null ? chineseUrl : url;
    }
}
