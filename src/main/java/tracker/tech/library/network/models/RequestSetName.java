/*
 * Holds a user id and the name to set for it; the constructor fills both, and either setter can
 * replace them.
 */
package tracker.tech.library.network.models;

public class RequestSetName {

    private String UserId;
    private String Name;



    public RequestSetName(String UserId, String name){
        this.UserId = UserId;
        this.Name = name;

    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
