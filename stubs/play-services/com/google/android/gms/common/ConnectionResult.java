// Stand-in for Google Play services' base client (com.google.android.gms.common.ConnectionResult).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.common;

/** Status codes; the app only compares against SUCCESS. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
