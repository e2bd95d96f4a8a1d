/*
 * Pairs an icon string with a user id; Gson writes the keys Icon and UserId.
 */
package tracker.tech.library.network.models;

public class RequestPostUserIcon {
    private String Icon;
    private String UserId;

    public RequestPostUserIcon(String Icon, String UserId){
        this.Icon = Icon;
        this.UserId = UserId;
    }
}
