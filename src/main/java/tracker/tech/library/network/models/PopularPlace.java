/*
 * Describes a read-only place from the server, decoded by Gson through the capitalised keys. It
 * has only the default constructor and no setters, so decoding is the only way it gets values.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place where a user's fixes cluster. Time is the minutes spent there.
 */
public class PopularPlace {
    @Expose
    @SerializedName("Latitude")
    private double Latitude;
    @Expose
    @SerializedName("Longitude")
    private double Longitude;
    @Expose
    @SerializedName("Time")
    private double Time;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getTime() {
        return Time;
    }
}
