// Stand-in for Google Play services' maps client (com.google.android.gms.maps.model.Marker).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps.model;

/** A marker on the map, holding the values of the MarkerOptions it was added with. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    /** Made by the stand-in GoogleMap.addMarker; copies the options' values. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Stand-in only: the icon it was added with, null for the default (for tests). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " @ " + position + ", snippet=" + snippet + "}";
    }
}
