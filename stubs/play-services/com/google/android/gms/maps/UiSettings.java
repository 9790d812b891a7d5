// Stand-in for Google Play services' maps client (com.google.android.gms.maps.UiSettings).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps;

/** The map's on-screen controls. Only the zoom-control flag the app sets is kept. */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /** Stand-in only: reads back what setZoomControlsEnabled stored (for tests). */
    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
