/*
 * Gson writes the fields under their own names, so the JSON keys are exactly these capitalised
 * names. Every value comes from the constructor and none changes afterwards. Altitude is a
 * primitive double, so the key is always present, even for a fix with no altitude.
 */
package tracker.tech.library.network.models;

/**
 * One fix in the users/PostLocations array. Battery is the 0..1 fraction toRequestLocations
 * computes from the event's index.
 */
public class RequestLocation {
    private String UserId;
    private double Latitude;
    private double Longitude;
    private double Battery;
    private String RecordDate;
    private double Accuracy;
    private double Altitude;
    private String Activity;

    public RequestLocation(String UserId, double Latitude, double Longitude, double Battery, String RecordDate,
                           double Accuracy, double Altitude, String Activity){
        this.UserId = UserId;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Battery = Battery;
        this.RecordDate = RecordDate;
        this.Accuracy = Accuracy;
        this.Altitude = Altitude;
        this.Activity = Activity;
    }
}
