/*
 * Holds a latitude and a longitude without change after construction. With no @SerializedName,
 * Gson writes the capitalised field names, giving the keys Latitude and Longitude.
 */
package tracker.tech.library.models;

/**
 * A latitude/longitude pair, as the server's location lists and a stored LocationData carry it.
 */
public class LocationPoint {
    private double Latitude;
    private double Longitude;

    public LocationPoint(double latitude, double longitude) {
        Latitude = latitude;
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
