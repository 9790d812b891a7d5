// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationRequest).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

/**
 * How often fixes are wanted. FusedLocationProviderClient passes the interval on to
 * LocationManager as its minimum time; the priority and fastest interval are only kept.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102; // balanced power/accuracy, until set
    private long intervalMillis = 60 * 60 * 1000L;
    private long fastestIntervalMillis = 10 * 60 * 1000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must not be negative: " + millis);
        }
        this.intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must not be negative: " + millis);
        }
        this.fastestIntervalMillis = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return intervalMillis;
    }

    public long getFastestInterval() {
        return fastestIntervalMillis;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + intervalMillis
                + "ms, fastest=" + fastestIntervalMillis + "ms}";
    }
}
