// Stand-in for Google Play services' maps client (com.google.android.gms.maps.CameraUpdate).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory and applied by GoogleMap.animateCamera: either a
 * target with a zoom, or bounds to fit with a padding in pixels.
 */
public final class CameraUpdate {
    final LatLng target;          // set for a target + zoom move
    final float zoom;
    final LatLngBounds bounds;    // set for a fit-the-bounds move
    final int paddingPx;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int paddingPx) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingPx = paddingPx;
    }

    @Override
    public String toString() {
        return bounds != null
                ? "CameraUpdate{bounds=" + bounds + ", padding=" + paddingPx + "}"
                : "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
