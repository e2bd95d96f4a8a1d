/*
 * Pairs two user ids, UserId and ReqLocUserId, both held as strings and both set by the
 * constructor. Each field has a plain getter and setter.
 */
package tracker.tech.library.network.models;

public class RequestLastLocationForce {
    private String UserId;
    private String ReqLocUserId;

    public RequestLastLocationForce(String UserId, String ReqLocUserId){
        this.UserId = UserId;
        this.ReqLocUserId = ReqLocUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getReqLocUserId() {
        return ReqLocUserId;
    }

    public void setReqLocUserId(String reqLocUserId) {
        ReqLocUserId = reqLocUserId;
    }
}
