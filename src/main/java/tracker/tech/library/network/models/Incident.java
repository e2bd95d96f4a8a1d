/*
 * Holds one incident reading: a list of Index locations and a single double Value, with a getter
 * and setter for each.
 */
package tracker.tech.library.network.models;

import java.util.List;

public class Incident {
    private List<Index> Locations;
    private double Value;

    public List<Index> getLocations() {
        return Locations;
    }

    public void setLocations(List<Index> locations) {
        Locations = locations;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }
}
