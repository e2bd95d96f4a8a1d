/*
 * Holds a name and a coordinate pair and implements Parcelable, so an instance can travel in an
 * Intent or Bundle. writeToParcel writes three fields, the Parcel constructor reads them back, and
 * Android rebuilds instances through CREATOR.
 */
package tracker.tech.library.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's pushed position, matched by name on the map.
 */
public class ForselastLocation implements Parcelable {
    private String name;
    private double latitude;
    private double longitude;

    public ForselastLocation(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, then latitude, then longitude.
     * Changing the order on one side only would misread every field after it.
     */
    protected ForselastLocation(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Android looks up this static field by name when it unparcels the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ForselastLocation> CREATOR = new Creator<ForselastLocation>() {
        @Override
        public ForselastLocation createFromParcel(Parcel in) {
            return new ForselastLocation(in);
        }

        @Override
        public ForselastLocation[] newArray(int size) {
            return new ForselastLocation[size];
        }
    };

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
