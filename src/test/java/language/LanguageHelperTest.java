/*
 * Checks that switching the app from the system language to English recreates an open screen in
 * English. Tests run under a French locale, and ScreenActivity hooks LanguageHelper into the
 * activity lifecycle: context attach, creation before the content view, resume and destroy. The
 * checker set on LanguageHelper reads the static useSystem flag on every call, so changing the
 * flag and then pausing and resuming makes the helper see the change. tearDown resets both the
 * checker and the flag, since both are static and would otherwise carry into later tests.
 */
package language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.os.ConfigurationCompat;

import com.prisario.base.activity.BActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The system locale is French, so the language the screen ends up with shows whether the system
 * language or English was applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class LanguageHelperTest {

    /** The app's switch: true keeps the system's language, false shows English. */
    static boolean useSystem = true;

    /** A screen hooked to LanguageHelper the way the camera's BaseActivity is. */
    public static class ScreenActivity extends BActivity {
        @Override
        protected void attachBaseContext(Context base) {
            // Wraps the base context before the activity attaches it, so the locale chosen by the
            // helper is in the activity's resources from the start.
            super.attachBaseContext(LanguageHelper.attach(base));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, since an AppCompat activity requires an
            // AppCompat theme at that point.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
            LanguageHelper.onActivityCreate(this, savedInstanceState);
            return false;
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void bindView(View contentView, Bundle savedInstanceState) {
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Called after super.onResume; a change in the language choice is picked up here.
            LanguageHelper.onActivityResume(this);
        }

        @Override
        protected void onDestroy() {
            // Unhooks from the helper before the activity itself is destroyed.
            LanguageHelper.onActivityDestroy(this);
            super.onDestroy();
        }
    }

    @After
    public void tearDown() {
        // The checker and the flag are static, so both are reset to keep them from carrying into
        // other tests.
        LanguageHelper.setEnglishChecker(null);
        useSystem = true;
    }

    private static String language(Context context) {
        // Reads the primary locale's language from the activity's own configuration, the one set
        // by attach.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
    }

    @Test
    public void switchingToEnglishRecreatesTheScreenInEnglish() {
        // The lambda reads useSystem on every call, so flipping the flag later changes the answer
        // without setting the checker again.
        LanguageHelper.setEnglishChecker(() -> useSystem);
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity before = controller.get();
        // The system language is kept, so the screen is in French.
        assertEquals("fr", language(before));

        useSystem = false;
        // Pausing and resuming runs onActivityResume, where the helper sees the checker now
        // answers false.
        controller.pause().resume();
        // The recreation is posted to the main looper, so the looper has to be idled for it to
        // happen.
        shadowOf(Looper.getMainLooper()).idle();

        ScreenActivity after = controller.get();
        // The controller now holds a new activity instance, which shows the screen was recreated.
        assertNotSame(before, after);
        assertEquals("en", language(after));
    }
}
