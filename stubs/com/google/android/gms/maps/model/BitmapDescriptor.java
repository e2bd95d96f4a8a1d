// Stand-in for play-services-maps' BitmapDescriptor: the stand-in map draws no markers, so it keeps no image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
