// Stand-in for play-services-maps' CameraUpdate: a camera move that GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    /** NaN keeps the current zoom. */
    final float zoom;
    final LatLngBounds bounds;
    /** -1 takes the map view's size. */
    final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
}
