/*
 * Links a user id to a push id; Gson writes the keys UserId and PushId.
 */
package tracker.tech.library.network.models;

public class RequestPushId {
    private String UserId;
    private String PushId;

    public RequestPushId(String UserId, String PushId){
        this.UserId = UserId;
        this.PushId = PushId;
    }
}
