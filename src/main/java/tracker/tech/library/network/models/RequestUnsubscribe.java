/*
 * Pairs a text UserId with a numeric UnsubscribeUserId, both set in the constructor and exposed
 * through plain getters and setters.
 */
package tracker.tech.library.network.models;

public class RequestUnsubscribe {
    private String UserId;
    private int UnsubscribeUserId;

    public RequestUnsubscribe(String UserId, int UnsubscribeUserId){
        this.UserId = UserId;
        this.UnsubscribeUserId = UnsubscribeUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getUnsubscribeUserId() {
        return UnsubscribeUserId;
    }

    public void setUnsubscribeUserId(int unsubscribeUserId) {
        UnsubscribeUserId = unsubscribeUserId;
    }
}
