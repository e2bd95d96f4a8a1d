/*
 * Built from an Android Location together with a provider name and a battery percentage. It copies
 * the values the server needs, turning the fix time into the UTC string of TimeUtils. Activity and
 * its confidence are filled in afterwards by setActivity, so they stay null and 0 until that call.
 * getLatLng turns the stored point into the maps type.
 */
package tracker.tech.library.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import tracker.tech.library.common.TimeUtils;

/**
 * One recorded fix, stored as Gson JSON in preferences and posted with its event. battery is the
 * battery level in percent (LocationStatus.getBatteryLevel) as a 0..1 fraction.
 */
public class LocationData {

    @SerializedName("coordinates")
    private LocationPoint coordinates;

    @SerializedName("recorded_at")
    private String recordDate;

    @SerializedName("accuracy")
    private double horizontalAccuracy;

    /**
     * A boxed Double, so a fix without altitude holds null instead of 0, and Gson leaves null
     * fields out of its JSON by default.
     */
    @SerializedName("altitude")
    private Double altitude;

    @SerializedName("bearing")
    private float bearing;

    @SerializedName("provider")
    private String provider;

    @SerializedName("activity")
    private String activity;

    @SerializedName("activity_confidence")
    private int activityConfidence;

    @SerializedName("battery")
    private double battery;

    public LocationData(Location location, String provider, Integer batteryLevel) {
        this.coordinates = new LocationPoint(location.getLatitude(), location.getLongitude());
        this.recordDate = TimeUtils.formatTime(location.getTime());
        this.horizontalAccuracy = location.getAccuracy();
        // Keeps "no altitude" apart from an altitude of 0 at sea level.
        this.altitude = location.hasAltitude() ? location.getAltitude() : null;
        this.bearing = location.getBearing();
        this.provider = provider;
        // Dividing by 100.0 avoids integer division: 74 gives 0.74. A null level stores 0, the
        // same value as an empty battery.
        this.battery = batteryLevel != null ? batteryLevel / 100.0 : 0;
    }

    public void setActivity(String activity, int confidence) {
        this.activity = activity;
        this.activityConfidence = confidence;
    }

    public LocationPoint getCoordinates() {
        return coordinates;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getActivity() {
        return activity;
    }

    public double getBattery() {
        return battery;
    }

    /**
     * Returns the same UTC string as getRecordDate.
     */
    public String getTime() {
        return recordDate;
    }

    public float getBearing() {
        return bearing;
    }

    public LatLng getLatLng() {
        // Returns null when coordinates is missing, for example after decoding JSON that has no
        // "coordinates" key.
        return coordinates != null
                ? new LatLng(coordinates.getLatitude(), coordinates.getLongitude()) : null;
    }
}
