// Stand-in for Google Play services' maps client (com.google.android.gms.maps.model.BitmapDescriptorFactory).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker images. Nothing is drawn, so the image is only kept. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A marker image from a drawable resource id. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /**
     * A marker image from a bitmap. Not called in the app's code as it stands; kept because the
     * app's General.getTextMarker(Context, String, int), which the map screens call and which
     * must return a BitmapDescriptor, is missing from the first commit and draws a bitmap.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(0, image);
    }
}
