// Stand-in for Google Play services' location client (com.google.android.gms.location.FusedLocationProviderClient).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands on the fixes of Android's LocationManager: requestLocationUpdates registers for the GPS
 * provider and, when the device has one, the network provider, and wraps each fix into a
 * LocationResult for the callback. Registrations are kept per callback for the whole process, so
 * any client can remove them.
 */
public class FusedLocationProviderClient {

    private static final Map<LocationCallback, Registration> REGISTRATIONS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Starts handing fixes to callback on looper (the calling thread's looper when null), at most
     * about every request.getInterval() ms per provider. The same callback asked again replaces
     * its earlier request. Throws SecurityException without location permission, as
     * LocationManager does.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (request == null || callback == null) {
            throw new NullPointerException("request and callback must not be null");
        }
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            throw new IllegalStateException("no LocationManager on this device");
        }
        removeLocationUpdates(callback);

        Registration registration = new Registration(locationManager, callback);
        List<String> providers = locationManager.getAllProviders();
        boolean registered = false;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers == null || !providers.contains(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f,
                        registration, looper);
                registered = true;
            }
        } catch (RuntimeException e) {
            // Leave nothing half-registered (e.g. a SecurityException on the second provider).
            locationManager.removeUpdates(registration);
            throw e;
        }
        if (!registered) {
            throw new IllegalStateException("no GPS or network location provider on this device");
        }
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, registration);
        }
    }

    /** Stops the callback's fixes; a callback that was not registered (or null) is ignored. */
    public void removeLocationUpdates(LocationCallback callback) {
        if (callback == null) {
            return;
        }
        Registration registration;
        synchronized (REGISTRATIONS) {
            registration = REGISTRATIONS.remove(callback);
        }
        if (registration != null) {
            registration.locationManager.removeUpdates(registration);
        }
    }

    /** Bridges one LocationManager listener to one LocationCallback. */
    private static final class Registration implements android.location.LocationListener {
        final LocationManager locationManager;
        final LocationCallback callback;

        Registration(LocationManager locationManager, LocationCallback callback) {
            this.locationManager = locationManager;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        }

        // Older platforms have no default bodies for these.
        @SuppressWarnings("deprecation")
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
}
