/*
 * Identifies a place to delete by its numeric PlaceId, together with the user id as text; the
 * constructor sets both.
 */
package tracker.tech.library.network.models;

public class RequestDeletePlace {
    private String UserId;
    private int PlaceId;

    public RequestDeletePlace(String UserId, int PlaceId){
        this.UserId = UserId;
        this.PlaceId = PlaceId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getPlaceId() {
        return PlaceId;
    }

    public void setPlaceId(int placeId) {
        PlaceId = placeId;
    }
}
