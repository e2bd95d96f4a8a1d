/*
 * Gson writes the field under its own name, so the key is UserId.
 */
package tracker.tech.library.network.models;

/**
 * The one-key body of the user-list queries and of users/DisabledGPS.
 */
public class RequestAvailableSubscribeUsers {
    private String UserId;

    public RequestAvailableSubscribeUsers(String UserId){
        this.UserId = UserId;
    }
}
