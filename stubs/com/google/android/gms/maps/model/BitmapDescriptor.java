// Stand-in for play-services-maps' BitmapDescriptor: holds the marker image it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in only: the image, for a test to read. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
