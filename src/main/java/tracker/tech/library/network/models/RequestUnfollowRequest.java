/*
 * Holds a UserId, a numeric UnfollowUserId and one text value stored in the Phone field. The
 * constructor's third argument and the get/setUnsubscribeUserId accessors all read and write
 * Phone. No accessor is named after Phone itself.
 */
package tracker.tech.library.network.models;

public class RequestUnfollowRequest {
    private String UserId;
    private int UnfollowUserId;
    private String Phone;

    public RequestUnfollowRequest(String UserId, int UnfollowUserId, String UnsubscribeUserId){
        this.UserId = UserId;
        this.UnfollowUserId = UnfollowUserId;
        this.Phone = UnsubscribeUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUnsubscribeUserId() {
        return Phone;
    }

    public void setUnsubscribeUserId(String unsubscribeUserId) {
        Phone = unsubscribeUserId;
    }

    public int getUnfollowUserId() {
        return UnfollowUserId;
    }

    public void setUnfollowUserId(int unfollowUserId) {
        UnfollowUserId = unfollowUserId;
    }
}
