/*
 * Ties a subscribing user to a place through numeric ids, with two flags choosing whether
 * arrivals, departures or both apply. The UserId is text, while SubscribeUserId and PlaceId are
 * ints.
 */
package tracker.tech.library.network.models;

public class RequestSubscribeToPlace {
    private String UserId;
    private int SubscribeUserId;
    private int PlaceId;
    /**
     * Arrives and Leaves are independent booleans set only by the constructor or their setters.
     * Any of the four combinations can be sent, including both false.
     */
    private boolean Arrives;
    private boolean Leaves;

    public RequestSubscribeToPlace(String UserId, int SubscribeUserId, int PlaceId, boolean Arrives, boolean Leaves){
        this.UserId = UserId;
        this.SubscribeUserId = SubscribeUserId;
        this.PlaceId = PlaceId;
        this.Arrives = Arrives;
        this.Leaves = Leaves;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getSubscribeUserId() {
        return SubscribeUserId;
    }

    public void setSubscribeUserId(int subscribeUserId) {
        SubscribeUserId = subscribeUserId;
    }

    public int getPlaceId() {
        return PlaceId;
    }

    public void setPlaceId(int placeId) {
        PlaceId = placeId;
    }

    public boolean isArrives() {
        return Arrives;
    }

    public void setArrives(boolean arrives) {
        Arrives = arrives;
    }

    public boolean isLeaves() {
        return Leaves;
    }

    public void setLeaves(boolean leaves) {
        Leaves = leaves;
    }
}
