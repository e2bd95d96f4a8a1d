/*
 * Gson fills it from the server's JSON using the exact keys in @SerializedName. @Expose marks
 * every field for a Gson built to serialise only exposed fields. The setters let callers update
 * position, battery, time, bearing and name in place. Icon and Place have getters only, so after
 * construction only Gson sets them. getPosition turns the current coordinates into a LatLng for
 * the maps API.
 */
package tracker.tech.library.network.models;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's newest fix as users/GetLastLocations answers it. Battery is a 0..1 fraction and Time a
 * UTC "yyyy-MM-dd'T'HH:mm:ss" string. The bitmap is local state only and is not serialised.
 */
public class LastLocation {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Latitude")
    private double Latitude;
    @Expose
    @SerializedName("Longitude")
    private double Longitude;
    @Expose
    @SerializedName("Battery")
    private double Battery;
    @Expose
    @SerializedName("Time")
    private String Time;
    @Expose
    @SerializedName("Bearing")
    private float Bearing;
    @Expose
    @SerializedName("Icon")
    private String Icon;
    @Expose
    @SerializedName("Place")
    private String Place;

    /**
     * transient keeps Gson from reading or writing it, so a decoded instance has a null bitmap
     * until setBitmap is called.
     */
    private transient Bitmap bitmap;

    /**
     * This constructor leaves Bearing at 0 and Place null; only setBearing or Gson sets Bearing.
     */
    public LastLocation(String UserId, double Latitude, double Longitude, double Battery, String Name, String Icon, String Time) {
        this.UserId = UserId;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Battery = Battery;
        this.Name = Name;
        this.Icon = Icon;
        this.Time = Time;
    }

    /**
     * Builds a new LatLng on each call, so it shows any later setLatitude or setLongitude.
     */
    public LatLng getPosition() {
        return new LatLng(Latitude, Longitude);
    }

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getBattery() {
        return Battery;
    }

    public void setBattery(double battery) {
        Battery = battery;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public float getBearing() {
        return Bearing;
    }

    public void setBearing(float bearing) {
        Bearing = bearing;
    }

    public String getIcon() {
        return Icon;
    }

    public String getPlace() {
        return Place;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
