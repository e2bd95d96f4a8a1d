// Stand-in for play-services-location's LocationResult: the fixes delivered together to a LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(new ArrayList<>(locations)));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
