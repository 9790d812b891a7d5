// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationServices).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point for the fused location client. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return new FusedLocationProviderClient(context);
    }
}
