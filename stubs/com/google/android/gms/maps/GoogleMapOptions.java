// Stand-in for play-services-maps' GoogleMapOptions: the camera a new map starts with.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    private CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
