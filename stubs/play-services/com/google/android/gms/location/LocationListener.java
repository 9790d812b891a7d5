// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationListener).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

import android.location.Location;

/** A receiver of location fixes (the app's ServiceAutoBookin implements it). */
public interface LocationListener {
    void onLocationChanged(Location location);
}
