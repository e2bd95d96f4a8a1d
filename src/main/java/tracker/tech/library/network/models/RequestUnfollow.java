/*
 * Pairs a text UserId with the numeric UnfollowUserId; both are set by the constructor and each
 * has a plain getter and setter.
 */
package tracker.tech.library.network.models;

public class RequestUnfollow {
    private String UserId;
    private int UnfollowUserId;

    public RequestUnfollow(String UserId, int UnfollowUserId){
        this.UserId = UserId;
        this.UnfollowUserId = UnfollowUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getUnfollowUserId() {
        return UnfollowUserId;
    }

    public void setUnfollowUserId(int unfollowUserId) {
        UnfollowUserId = unfollowUserId;
    }
}
