/*
 * Checks that a configuration change dispatched to ConfigurationLinearLayout reaches its
 * registered listener exactly once, carrying the new values.
 */
package com.lb.library.configuration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationLinearLayoutTest {

    @Test
    public void configurationChangeReachesTheListener() {
        ConfigurationLinearLayout layout = new ConfigurationLinearLayout(RuntimeEnvironment.getApplication());
        List<Configuration> got = new ArrayList<>();
        // got::add records every call, so the size check catches both a missing and a repeated
        // notification.
        layout.setOnConfigurationChangeListener(got::add);
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        layout.dispatchConfigurationChanged(landscape);
        assertEquals(1, got.size());
        // The orientation is read from the object the listener received, so the listener must get
        // the dispatched landscape values.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, got.get(0).orientation);
    }
}
