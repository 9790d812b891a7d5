// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationResult).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One delivery of fixes, oldest first. */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    /** A result holding the given fixes, oldest first (also lets tests feed a callback directly). */
    public static LocationResult create(List<Location> locations) {
        if (locations == null) {
            throw new NullPointerException("locations must not be null");
        }
        return new LocationResult(locations);
    }

    /** The newest fix, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public String toString() {
        return "LocationResult" + locations;
    }
}
