/*
 * Pairs a text UserId with a numeric ReqLocUserId, both set by the constructor.
 * RequestLastLocationForce carries the same pair but holds ReqLocUserId as a String.
 */
package tracker.tech.library.network.models;

public class RequestDriverInfo {
    private String UserId;
    private int ReqLocUserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public RequestDriverInfo(String UserId, int ReqLocUserId) {
        this.UserId = UserId;
        this.ReqLocUserId = ReqLocUserId;
    }

    public int getReqLocUserId() {
        return ReqLocUserId;
    }

    public void setReqLocUserId(int reqLocUserId) {
        this.ReqLocUserId = reqLocUserId;
    }
}
