/*
 * Pairs a UserId with a DstUserId, both strings set by the constructor. RequestStatistics carries
 * DstUserId as an int instead.
 */
package tracker.tech.library.network.models;

public class RequestPopularPlaces {
    private String UserId;
    private String DstUserId;

    public RequestPopularPlaces(String UserId, String DstUserId){
        this.UserId = UserId;
        this.DstUserId = DstUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDstUserId() {
        return DstUserId;
    }

    public void setDstUserId(String dstUserId) {
        DstUserId = dstUserId;
    }
}
