/*
 * Drives LocationHelper from a location manager with both location permissions granted, GPS
 * enabled and a preset last known fix, through to the address text it builds from a geocoder
 * answer. FixedGeocoder shadows every Geocoder, and the test fills its static list, so the lookup
 * never leaves the process. The anonymous subscriber collects LocationChangedEvent posts; it is
 * registered inside the test after AppContext init and unregistered in tearDown.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.camera.watermarks.LocationChangedEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import bus.EventBus;
import bus.Subscribe;

/** The camera's location: a fix from the location manager becomes the address text, and the bus hears of it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.FixedGeocoder.class)
public class LocationHelperTest {
    /** Robolectric's geocoder shadow answers per instance; the helper makes its own, so every geocoder answers these. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static so every geocoder instance shares one answer; it starts as an empty list and
         * stays set for any later test in this class.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onLocation(LocationChangedEvent event) {
            events.add(event);
        }
    };

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void aFixBecomesTheAddressText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        EventBus.getDefault().register(subscriber);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(5);
        // The fix is preset as the GPS provider's last known location, so nothing has to arrive as
        // a live update from the shadow.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.FRANCE);
        address.setAdminArea("Ile-de-France");
        address.setLocality("Paris");
        address.setSubLocality("Marais");
        // The admin area, locality and sub-locality set above are the parts the expected text
        // joins with ", ", in that order.
        FixedGeocoder.addresses = Collections.singletonList(address);
        // setup takes the activity through create, start and resume before it is handed to
        // startLocating.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(LocationHelper.getInstance().startLocating(activity, false));
        // Polls up to 100 times at 50 ms, about five seconds, running main looper work each time;
        // unlike waitFor it does not assert, so a timeout shows up as the assertions below
        // failing.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Ile-de-France, Paris, Marais", LocationHelper.getInstance().getAddress());
        // Exactly one event, so the single fix is reported once.
        assertEquals(1, events.size());
    }
}
