/*
 * Serializable value describing a stop: its location, when it was recorded, a radius and whether
 * it was added. It has no constructor or setters, so its fields are filled by reflection, as Gson
 * does in AppPreferences.getStop.
 */
package tracker.tech.library.event;

import java.io.Serializable;

import tracker.tech.library.models.LocationData;

public class LocationStop implements Serializable {

    private LocationData location;
    private String recordedAt;
    private double radius;
    private boolean added;

    public boolean isAdded() {
        return added;
    }

    @Override
    public String toString() {
        // Used only for logging; the location part relies on LocationData's own toString.
        return "LocationStop{" +
                "location=" + location +
                ", recordedAt='" + recordedAt + '\'' +
                ", radius=" + radius +
                ", isAdded=" + added +
                '}';
    }
}
