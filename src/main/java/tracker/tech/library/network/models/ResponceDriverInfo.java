/*
 * Holds driving data for one user: an int DrivingStyle, counts of critical, braking and boost
 * incidents, a MaxSpeed value, and a track of LocationPoint objects. getLatLngList turns that
 * track into Google Maps LatLng points. Apart from that conversion, every member is a plain
 * accessor.
 */
package tracker.tech.library.network.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.models.LocationPoint;

public class ResponceDriverInfo {

    private int DrivingStyle;
    private int CriticalIncidents;
    private List<LocationPoint> Locations;
    private double MaxSpeed;
    private int IncidentBraking;
    private int IncidentBoost;

    public double getMaxSpeed() {
        return MaxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        MaxSpeed = maxSpeed;
    }

    public int getIncidentBraking() {
        return IncidentBraking;
    }

    public void setIncidentBraking(int incidentBraking) {
        IncidentBraking = incidentBraking;
    }

    public int getIncidentBoost() {
        return IncidentBoost;
    }

    public void setIncidentBoost(int incidentBoost) {
        IncidentBoost = incidentBoost;
    }

    public int getDrivingStyle() {
        return DrivingStyle;
    }

    public void setDrivingStyle(int drivingStyle) {
        DrivingStyle = drivingStyle;
    }

    public int getCriticalIncidents() {
        return CriticalIncidents;
    }

    public void setCriticalIncidents(int criticalIncidents) {
        CriticalIncidents = criticalIncidents;
    }

    public List<LocationPoint> getLocations() {
        return Locations;
    }

    public void setLocations(List<LocationPoint> locations) {
        Locations = locations;
    }

    /**
     * Builds a new list with one LatLng per point, in track order. An empty track gives an empty
     * list, but Locations must be non-null or the loop throws.
     */
    public List<LatLng> getLatLngList(){
        List<LatLng> latLngs = new ArrayList<>();
        for (LocationPoint p : Locations)
            latLngs.add(new LatLng(p.getLatitude(), p.getLongitude()));
        return latLngs;
    }
}
