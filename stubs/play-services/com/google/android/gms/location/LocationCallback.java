// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationCallback).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

/** Receives the fixes FusedLocationProviderClient.requestLocationUpdates hands on. */
public abstract class LocationCallback {
    public LocationCallback() {
    }

    /** Called on the looper given to requestLocationUpdates, once per fix. */
    public void onLocationResult(LocationResult result) {
    }
}
