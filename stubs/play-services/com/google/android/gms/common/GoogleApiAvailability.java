// Stand-in for Google Play services' base client (com.google.android.gms.common.GoogleApiAvailability).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Says whether Google Play services can be used. The stand-in location client needs nothing but
 * Android's LocationManager, so the answer is always SUCCESS.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
