/*
 * Keeps one process-wide location state: the last Location, a human-readable address and an
 * optional callback. startLocating seeds the state from a cached "lat,lon,address" preference,
 * then either uses the best last-known fix or registers the GPS and network listeners. Each new
 * fix flows through onLocationLoaded into requestAddress. That method resolves the address on a
 * background executor, reusing the cache within 3 km and otherwise calling the platform Geocoder.
 * It then posts a LocationChangedEvent and reports success to the callback. stopLocating removes
 * the listeners, and both start and stop clear the callback.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.camera.common.FuPreferences;

import com.prisario.camera.watermarks.LocationChangedEvent;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.permission.PermissionUtil;

import bus.EventBus;

import executor.BackgroundExecutor;

import java.util.List;

public class LocationHelper {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile LocationHelper instance;
    /**
     * Joined with ", " from admin area, city and district, in that order. getCityName and
     * getDistrictName split it back on the same separator.
     */
    private String address;
    private Location lastLocation;
    private AddressCallback addressCallback;
    /**
     * Exactly two listeners, GPS and network. Each one's active flag keeps startLocating from
     * registering it twice and stopLocating from removing it when it was never registered.
     */
    private final ProviderListener[] providers = {new ProviderListener("gps"),
            new ProviderListener("network")};

    private LocationHelper() {
    }

    @SuppressLint("MissingPermission")
    private Location findBestLastLocation(final LocationManager locationManager) {
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && !("0.0,0.0".equals(location.getLatitude() + "," + location.getLongitude()))) {
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Expects "lat,lon,address" with a non-empty latitude part, a second comma after the first,
     * and at least one character after that comma; anything else yields an empty, invalid
     * LocationInfo. Only the first two commas split, so "1.5,2.5,X, Y" gives latitude 1.5,
     * longitude 2.5 and address "X, Y".
     */
    private LocationInfo loadCachedLocation() {
        LocationInfo locationInfo = new LocationInfo();
        String location = FuPreferences.getInstance().getString("last_location", null);
        if (TextUtils.isEmpty(location)) {
            return locationInfo;
        }
        int pos = location.indexOf(',');
        int pos2 = location.indexOf(",", pos + 1);
        if (pos > 0 && pos2 > pos && pos2 < location.length() - 1) {
            locationInfo.latitude = Double.parseDouble(location.substring(0, pos));
            locationInfo.longitude = Double.parseDouble(location.substring(pos + 1, pos2));
            locationInfo.address = location.substring(pos2 + 1);
        }
        return locationInfo;
    }

    public static boolean isLocationEnabled(LocationManager locationManager) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Blocking, because Geocoder does network lookups; it is called from requestAddress on the
     * background executor. If geocoding throws or finds nothing, the previously cached address is
     * returned unchanged, which can be null.
     */
    private String resolveAddress(double latitude, double longitude) {
        LocationInfo cachedLocation = loadCachedLocation();
        if (cachedLocation.isValid()) {
            // Longitude comes before latitude in calculateDistanceKm's parameter order.
            double distance = calculateDistanceKm(longitude, latitude, cachedLocation.longitude, cachedLocation.latitude);
            if (distance < 3) {
                return cachedLocation.address;
            }
        }
        Context context = AppContext.getInstance().getApplication();
        Geocoder geocoder = new Geocoder(context);
        try {
            StringBuilder builder = new StringBuilder();
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                Address address = addresses.get(0);
                String adminArea = address.getAdminArea();
                String city = address.getLocality();
                String district = address.getSubLocality();
                if (!TextUtils.isEmpty(adminArea)) {
                    builder.append(adminArea);
                }

                if (!TextUtils.isEmpty(city)) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(city);
                }
                if (!TextUtils.isEmpty(district)) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(district);
                }

                // The cache is overwritten only when at least one address part was found, so an
                // empty geocoder result keeps the old entry.
                if (builder.length() > 0) {
                    cachedLocation.latitude = latitude;
                    cachedLocation.longitude = longitude;
                    cachedLocation.address = builder.toString();
                }
            }
        } catch (Exception e) {
            DebugConfig.logError("LocationHelper", e);
        }
        // Writes the new address, or rewrites the old cache entry when geocoding failed but the
        // old entry was valid.
        if (cachedLocation.isValid()) {
            saveCachedLocation(cachedLocation);
        }
        return cachedLocation.address;
    }

    /**
     * A fix with exactly the same coordinates as lastLocation skips geocoding and reports success
     * at once. Any other fix replaces lastLocation and starts a fresh address lookup.
     */
    private void onLocationLoaded(Location location) {
        if (DebugConfig.debug) {
            Log.e("LocationHelper", "onLocationLoaded: " + location.getLongitude() + "," + location.getLatitude());
        }
        if (lastLocation != null && location != null &&
                lastLocation.getLongitude() == location.getLongitude() &&
                lastLocation.getLatitude() == location.getLatitude()) {
            if (addressCallback != null) {
                addressCallback.addressLoad(true);
            }
            return;
        }
        lastLocation = location;
        requestAddress();
    }

    private void saveCachedLocation(LocationInfo info) {
        // Same "lat,lon,address" layout that loadCachedLocation parses.
        String location = info.latitude + "," + info.longitude + "," + info.address;
        FuPreferences.getInstance().putString("last_location", location);
    }

    /**
     * Takes longitude before latitude for each point and returns kilometres. Example: (lon 0, lat
     * 0) to (lon 1, lat 0) gives dlon ≈ 0.0174533 rad, 2·asin(√a) ≈ 0.0174533, times 6378.137 ≈
     * 111.3195 km.
     */
    public double calculateDistanceKm(double locationLong, double locationLat, double mapMarkerLong, double mapMarkerLat) {
        double lat1 = Math.toRadians(locationLat);
        double lat2 = Math.toRadians(mapMarkerLat);
        double dlon = Math.toRadians(locationLong) - Math.toRadians(mapMarkerLong);

        // Haversine formula
        double a = Math.pow(Math.sin((lat1 - lat2) / 2.0), 2.0)
                + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(dlon / 2.0), 2.0);

        // earth radius of 6378.137 km, result rounded to four decimals
        return Math.round(Math.asin(Math.sqrt(a)) * 2.0 * 6378.137 * 10000.0) / 10000.0;
    }

    public String getAddress() {
        return address;
    }

    /**
     * "A, B, C" gives "B" and "A, B" gives "A". A null address returns null.
     */
    public String getCityName() {
        String cityName = address;
        if (cityName != null) {
            String[] cityNameArray = cityName.split(", ");
            if (cityNameArray.length > 2) {
                return cityNameArray[1];
            } else {
                return cityNameArray[0];
            }
        }
        return cityName;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * "A, B, C" gives "C", while "A, B" or "A" gives the first part. A null address returns null.
     */
    public String getDistrictName() {
        String districtName = address;
        if (districtName != null) {
            String[] districtNameArray = districtName.split(", ");
            if (districtNameArray.length > 2) {
                return districtNameArray[districtNameArray.length - 1];
            } else {
                return districtNameArray[0];
            }
        }
        return districtName;
    }

    public boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Reads lastLocation on the executor thread. The LocationChangedEvent is posted after every
     * lookup, even when the address is null or empty. The callback gets false when there is no
     * location or the address is empty.
     */
    public void requestAddress() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (lastLocation != null) {
                    address = resolveAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
                    EventBus.getDefault().post(new LocationChangedEvent());
                    if (addressCallback == null) {
                        return;
                    }
                    addressCallback.addressLoad(!TextUtils.isEmpty(address));
                } else {
                    if (addressCallback == null) {
                        return;
                    }
                    addressCallback.addressLoad(false);
                }
            }
        });
    }

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    /**
     * Clears the callback first, so setAddressCallback must be called after this method to receive
     * results. Returns false without fine-location permission or when neither GPS nor network is
     * enabled. Returns true once a last-known fix was used (only when auto is false) or the
     * listeners were requested. Updates are requested every 2000 ms with a 0 m minimum distance.
     */
    public boolean startLocating(Activity activity, boolean auto) {
        addressCallback = null;
        if (lastLocation == null) {
            LocationInfo cachedLocation = loadCachedLocation();
            if (cachedLocation.isValid()) {
                // A cached position is wrapped in a passive-provider Location so the
                // same-coordinate check in onLocationLoaded can match it before any real fix
                // arrives.
                lastLocation = new Location(LocationManager.PASSIVE_PROVIDER);
                lastLocation.setLatitude(cachedLocation.latitude);
                lastLocation.setLongitude(cachedLocation.longitude);
                address = cachedLocation.address;
            }
        }
        // Only fine location is checked here, while hasLocationPermission requires both fine and
        // coarse.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (DebugConfig.debug) {
                Log.e("LocationHelper", "start denied 2");
            }
            return false;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && isLocationEnabled(locationManager)) {
            if (!auto) {
                Location bestLastLocation = findBestLastLocation(locationManager);
                if (bestLastLocation != null) {
                    onLocationLoaded(bestLastLocation);
                    return true;
                }
            }
            if (DebugConfig.debug) {
                Log.e("LocationHelper", "start succeed");
            }

            // Each provider has its own try block, so a failure registering one still lets the
            // other register.
            for (ProviderListener currentListener : providers) {
                try {
                    if (!currentListener.isActive()) {
                        locationManager.requestLocationUpdates(
                                currentListener.getProvider(),
                                2000, 0, currentListener);
                        currentListener.setActive(true);
                    }
                } catch (Exception e) {
                    DebugConfig.logError("LocationHelper", e);
                }
            }
            return true;
        }
        if (DebugConfig.debug) {
            Log.e("LocationHelper", "start denied 3");
        }
        return false;
    }

    public void stopLocating(Activity activity) {
        addressCallback = null;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null)
            for (ProviderListener currentListener : providers) {
                try {
                    if (currentListener.isActive()) {
                        locationManager.removeUpdates(currentListener);
                        currentListener.setActive(false);
                    }
                } catch (Exception e) {
                    DebugConfig.logError("LocationHelper", e);
                }
            }
    }

    /**
     * Forwards each fix to the singleton rather than holding a reference, so it always feeds the
     * shared state. The active flag is the registration record that startLocating and stopLocating
     * keep in sync.
     */
    private static final class ProviderListener implements LocationListener {
        private final String provider;
        private boolean active;

        private ProviderListener(String provider) {
            this.provider = provider;
        }

        public String getProvider() {
            return provider;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void onLocationChanged(Location location) {
            getInstance().onLocationLoaded(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private static final class LocationInfo {
        double latitude;
        double longitude;
        String address;

        public boolean isValid() {
            // Valid means a non-empty address and a position other than exactly (0, 0).
            return !TextUtils.isEmpty(address) && (latitude != 0 || longitude != 0);
        }
    }

    /**
     * Receives true when an address was resolved or the fix matched the previous one. When invoked
     * from requestAddress it runs on the background executor thread.
     */
    public interface AddressCallback {
        void addressLoad(boolean success);
    }
}
