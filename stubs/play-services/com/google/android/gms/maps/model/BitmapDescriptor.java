// Stand-in for Google Play services' maps client (com.google.android.gms.maps.model.BitmapDescriptor).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image, as a drawable resource id or a bitmap; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    final int resourceId;   // 0 when made from a bitmap
    final Bitmap bitmap;    // null when made from a resource

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null
                ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
                : "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
    }
}
