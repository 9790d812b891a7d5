// Stand-in for Google Play services' maps client (com.google.android.gms.maps.OnMapReadyCallback).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps;

/** Receives the map that SupportMapFragment.getMapAsync hands out. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
