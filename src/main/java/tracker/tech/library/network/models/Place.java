/*
 * Describes a user's place: center coordinates, a radius, a name and ids, plus two arrays of item
 * ids that arrivesInclude and leavesInclude scan for membership. The constructor copies the
 * coordinates from a PopularPlace and marks the type as PopularPlace. PlaceId and both arrays are
 * never assigned anywhere in this class.
 */
package tracker.tech.library.network.models;

public class Place {
    private int UserId;
    private double Latitude;
    private double Longitude;
    private double Radius;
    private String Name;
    private int PlaceId;
    private int[] SubscribeIdArrives;
    private int[] SubscribeIdLeaves;


    /**
     * The UserId text must be a valid integer, or Integer.parseInt throws NumberFormatException.
     * Radius is always set to 100.0 and is not read from the PopularPlace.
     */
    public Place(String UserId, PopularPlace p, String name){
        this.UserId = Integer.parseInt(UserId);
        Latitude = p.getLatitude();
        Longitude = p.getLongitude();
        Radius = 100.0;
        Name = name;

        type = TypePlace.PopularPlace;
    }

    public enum TypePlace {Place, PopularPlace}
    private Place.TypePlace type;

    public Place.TypePlace getType() {
        return type;
    }

    public void setType(Place.TypePlace type) {
        this.type = type;
    }

    public int getPlaceId() {
        return PlaceId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * A linear scan that returns true on the first match. SubscribeIdArrives must be set before
     * this is called, because a null array throws; leavesInclude applies the same rule to
     * SubscribeIdLeaves.
     */
    public boolean arrivesInclude(int itemId) {
        for(int i=0; i<this.SubscribeIdArrives.length ;i++) {
            if(SubscribeIdArrives[i] == itemId)
                return true;
        }
        return false;
    }

    public boolean leavesInclude(int itemId) {
        for(int i=0; i<this.SubscribeIdLeaves.length ;i++) {
            if(SubscribeIdLeaves[i] == itemId)
                return true;
        }
        return false;
    }
}
