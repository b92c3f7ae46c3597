/*
 * Opens the policy screen the way the app does, through its static open call from another
 * activity, and checks which address its web view loads. Robolectric does not launch the started
 * intent itself, so the test captures it and builds the screen from it. The Chinese case runs
 * under a "zh" resource qualifier with the language checker set to keep the system language.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braratra.library.web.SimpleWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import photo.camera.beauty.makeup.camera.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Builds a bare caller activity, lets the static open call fire its intent, then builds the
     * policy screen from that same intent so the extras set on the params reach it; the title
     * check makes sure they did.
     */
    private SimpleWebView openScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyActivity.open(caller, new PolicyParams().setTitle("Policy")
                .setUrl("https://policy.example/p.html").setChineseUrl("https://policy.example/p_cn.html"));
        // Robolectric only records started activities, so the intent is taken back from the
        // caller's shadow instead of a screen appearing.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals("Policy", ((TextView) screen.findViewById(R.id.policy_title)).getText().toString());
        return (SimpleWebView) screen.findViewById(R.id.policy_web_view);
    }

    @Test
    public void opensThePolicyPageInItsWebView() {
        // Under the default locale the plain address, not the Chinese one, is expected to be the
        // last load of the wrapped web view.
        assertEquals("https://policy.example/p.html", shadowOf(openScreen().getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleLoadsTheChinesePage() {
        // App shows English unless "use_english_key" keeps the system language; keep it here.
        language.LanguageHelper.setEnglishChecker(() -> true);
        // With a "zh" locale kept as the system language, the Chinese address set through
        // setChineseUrl is the one loaded.
        assertEquals("https://policy.example/p_cn.html", shadowOf(openScreen().getWebView()).getLastLoadedUrl());
    }
}
