/*
 * Carries the data for adding a place: the user id as text, a name, latitude, longitude and
 * radius. The constructor sets all five, and each can be replaced through its setter.
 */
package tracker.tech.library.network.models;

public class RequestAddPlace {
    /**
     * UserId is kept as a String here, whereas Place stores its UserId as an int parsed from such
     * a string.
     */
    private String UserId;
    private String Name;
    private double Latitude;
    private double Longitude;
    private double Radius;

    public RequestAddPlace(String UserId, String Name, double Latitude, double Longitude, double Radius){
        this.UserId = UserId;
        this.Name = Name;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Radius = Radius;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public double getRadius() {
        return Radius;
    }

    public void setRadius(double radius) {
        Radius = radius;
    }
}
