/*
 * Models one segment of a location timeline, or a placeholder segment that carries only a type
 * such as error or loading. The filled fields are start and end times as UTC text, a motion type,
 * a distance, a LocationPoint track and a map of named incidents. Helper methods turn them into
 * local clock ranges, durations, distances and speeds, using unit words from Android string
 * resources, and into LatLng points. Most time helpers first check that Locations is non-empty,
 * and otherwise fall back to the current time or an empty string.
 */
package tracker.tech.library.network.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import tracker.tech.library.common.StringUtils;
import tracker.tech.library.models.LocationPoint;

import whereareyou.tracker.tech.R;

public class ResponceListLocations {

    /**
     * The first three values mark placeholder segments, which the is…Type methods test for; the
     * lowercase strings below are further type values.
     */
    public static String SEGMENT_TYPE_ERROR = "Error";
    public static String SEGMENT_TYPE_LOADING = "Loading Placeline...";
    public static String SEGMENT_TYPE_NO_ACTIVITY = "No Placeline Activity";

    public static String SEGMENT_TYPE_TRIP = "trip";
    public static String SEGMENT_TYPE_STOP = "stop";
    public static String SEGMENT_TYPE_LOCATION_VOID = "location_void";
    public static String SEGMENT_TYPE_NO_INFORMATION = "no_information";

    String type;

    public String getType() {
        return type;
    }

    // Constructs an "empty" segment that only carries a type, e.g. an
    // error or loading marker.

    public ResponceListLocations(String type) {
        // Only type is set here. Locations stays null, so any method that reads Locations throws
        // on such a placeholder segment.
        this.type = type;
    }

    // Segment details: locations and other data about a particular trip or stop.

    private String StartTime;
    /**
     * StartTime and EndTime are parsed as UTC in the yyyy-MM-dd'T'HH:mm:ss layout.
     * SimpleDateFormat.parse ignores anything after that layout, such as fractional seconds.
     */
    private String EndTime;
    private int MotionType;
    private double Distance;
    private String Address;
    private String Place;
    private double Battery;
    @Expose
    @SerializedName("Locations")
    private List<LocationPoint> Locations;
    /**
     * Incidents are looked up by name, and only the "TopSpeed" key is read in this class.
     */
    private HashMap<String, Incident> Incidents;

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public double getBattery() {
        return Battery;
    }

    public void setBattery(double battery) {
        Battery = battery;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getMotionType() {
        return MotionType;
    }

    public void setMotionType(int motionType) {
        MotionType = motionType;
    }

    public List<LocationPoint> getLocations() {
        return Locations;
    }

    public void setLocations(List<LocationPoint> locations) {
        Locations = locations;
    }

    public HashMap<String, Incident> getIncidents() {
        return Incidents;
    }

    public void setIncidents(HashMap<String, Incident> incidents) {
        Incidents = incidents;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    /**
     * Returns false when StringUtils.isEmpty reports no type; otherwise the type is compared
     * case-insensitively, so "ERROR" matches too. The two checks below follow the same rule.
     */
    public boolean isErrorType() {
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase(SEGMENT_TYPE_ERROR);
    }

    public boolean isLoadingType() {
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase(SEGMENT_TYPE_LOADING);
    }

    public boolean isNoActivityType() {
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase(SEGMENT_TYPE_NO_ACTIVITY);
    }

    public String getTimeinterval() {

        if (Locations.size() > 0) {
            String startTime = getDateFromString(this.StartTime);
            String endTime = getDateFromString(this.EndTime);

            // Both converted strings begin with yyyy-MM-dd'T' in device-local time, so characters
            // 11 to 15 are HH:mm. For example, 08:30:00 UTC on a device at UTC+3 yields "11:30".
            // If a time fails to parse, the empty result makes substring throw.
            startTime = startTime.substring(11,16);
            endTime = endTime.substring(11,16);

            return startTime + "-" + endTime;
        }
        return "";
    }

    /**
     * Works like getTimeinterval but returns only the local HH:mm of StartTime.
     */
    public String getTimeinterval0() {

        if (Locations.size() > 0) {
            String startTime = getDateFromString(this.StartTime);
            startTime = startTime.substring(11,16);

            return startTime;
        }
        return "";
    }

    public String getDateFromString(String date) {


        // The output formatter has no time zone set, so it renders the parsed instant in the
        // device's default zone, and the quoted Z is printed as-is.
        SimpleDateFormat date_atSourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {

            date_atSourceFormat.setTimeZone( TimeZone. getTimeZone("UTC" ) ) ;
            Date parsed = date_atSourceFormat.parse(date);
            if (parsed == null)
                return "";
            SimpleDateFormat dateLocalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            return dateLocalFormat.format(parsed);

        } catch (ParseException ex) {
            // On a parse failure, the stack trace is printed and an empty string is returned.
            ex.printStackTrace();

        }
        return "";
    }

    public String formatTime(Date date){
        if (date == null)
            return "";
        SimpleDateFormat dateLocalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return dateLocalFormat.format(date);
    }

    /**
     * An empty track or an unparseable StartTime returns the current moment instead.
     */
    public Date getStartedAtString() {

        if (Locations.size() > 0) {
            SimpleDateFormat date_atSourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            date_atSourceFormat.setTimeZone( TimeZone. getTimeZone("UTC" ) ) ;
            Date date = null;
            try {

                date = date_atSourceFormat.parse(this.StartTime);
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    /**
     * Returns the start time in milliseconds, falling back to System.currentTimeMillis on an empty
     * track or a parse failure. getEndLongAtString does the same for EndTime.
     */
    public Long getStartedLongAtString() {

        if (Locations.size() > 0) {
            SimpleDateFormat date_atSourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            date_atSourceFormat.setTimeZone( TimeZone. getTimeZone("UTC" ) ) ;
            Date date = null;
            try {

                date = date_atSourceFormat.parse(this.StartTime);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }

    public Long getEndLongAtString() {

        if (Locations.size() > 0) {
            SimpleDateFormat date_atSourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            date_atSourceFormat.setTimeZone( TimeZone. getTimeZone("UTC" ) ) ;
            Date date = null;
            try {

                date = date_atSourceFormat.parse(this.EndTime);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }


    // Duration in minutes.
    public long getTimeIntervalDuration() {
        // Integer division truncates, so 125000 ms gives 2. With an empty track, both ends fall
        // back to the clock and the result is about 0.
        return (getEndLongAtString() - getStartedLongAtString())/60000;
    }

    public String getTimeIntervalDurationString(Context context) {
        long duration = getTimeIntervalDuration();
        // At 60 minutes or more, this shows hours and the remaining minutes: 135 gives "2 <hour>
        // 15 <minute>".
        if (duration >= 60){
            return String.valueOf(duration/60) + " " + context.getString(R.string.hour_stat)  + " " + String.valueOf(duration%60)+ " " + context.getString(R.string.minute_stat);
        }
        else {
            // A duration of 0 or less gives a bare "0" with no unit; 1 to 59 minutes print the
            // count followed by the minute word.
            if (duration%60 < 1)
                return "0";
            else
                return String.valueOf(duration%60)+ " " + context.getString(R.string.minute_stat);
        }


    }

    public String getLengthInKmString(Context context) {
        Double dist = getDistance();
        // Distance is treated as meters. From 1100 up it prints kilometers to one decimal in the
        // default locale, so 1250 gives "1.3"; below that it truncates to whole meters, so 1099.9
        // gives "1099".
        if (dist >= 1100.0){
            return String.format("%1$.1f " + context.getString(R.string.distance_km_text), dist/1000.0);

        }
        else {
            return String.valueOf(dist.intValue()) + " " + context.getString(R.string.meter);
        }
    }

    public String getMidSpeedString(Context context){
        Double dist = getDistance();
        Double dur = (double)getTimeIntervalDuration();
        // A zero duration or distance gives "-" and avoids dividing by zero. Otherwise meters per
        // minute × 60 / 1000 gives km/h: 5000 m over 30 min gives 10.0.
        if (dur == 0 || dist == 0)
            return "-";
        return String.format("%1$.1f " + context.getString(R.string.distance_km_in_hout_text), dist/dur*60/1000.0);
    }

    public String getMaxSpeedString(Context context){
        if (getIncidents() == null)
            return "-";
        if (!getIncidents().containsKey("TopSpeed"))
            return "-";
        Incident incident = getIncidents().get("TopSpeed");
        double spd = incident.getValue();
        // Multiplying by 3.6 converts meters per second to km/h, so 25 becomes 90.0.
        spd *= 3.6;
        return String.format("%1$.1f " + context.getString(R.string.distance_km_in_hout_text), spd);
    }

    public Date getStartedAt() {
        if (Locations.size() > 0) {
            // Read as UTC like getStartedLongAtString, with its current-time fallback.
            return new Date(getStartedLongAtString());
        }
        return new Date();
    }

    public Date getEndedAt() {
        if (Locations.size() > 0) {
            return new Date(getEndLongAtString());
        }
        return new Date();
    }

    public boolean isStop() {
        // isStop is true only for MotionType 1, and isTrip only for 2 or 8; any other value is
        // neither.
        return (this.MotionType == 1);
    }

    public boolean isTrip() {
        return (this.MotionType == 2 || this.MotionType == 8);
    }


    public String getDistanceAndDuration(){
        // Returns a separator followed by the raw distance double, such as "  |  1250.0"; no
        // duration is included.
        return "  |  " + String.valueOf(getDistance());
    }

    public LatLng getLatLng(int i) {
        // An index at or past the end returns null, while a negative index reaches get and throws.
        if (i < this.Locations.size()) {
            return new LatLng(Locations.get(i).getLatitude(), Locations.get(i).getLongitude());
        } else {
            return null;
        }
    }

    public LatLng getLastLatLng(){
        // Requires a non-empty track; with no points, get(-1) throws.
        return new LatLng(Locations.get(Locations.size()-1).getLatitude(), Locations.get(Locations.size()-1).getLongitude());
    }

    public List<LatLng> getLatLngList(){
        List<LatLng> latLngs = new ArrayList<>();
        for (LocationPoint p : Locations)
            latLngs.add(new LatLng(p.getLatitude(), p.getLongitude()));
        return latLngs;
    }
}
