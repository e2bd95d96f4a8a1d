/*
 * Bundles a list of users with a list of last locations so that both can be handed around as one
 * value. The constructor and setters store the given list references without copying them, so
 * later changes a caller makes to those lists show through the getters.
 */
package tracker.tech.library.network.models;

import java.util.List;

public class UserWithLocation {

    private List<UserInfo> userInfoList;
    private List<LastLocation> lastLocationList;

    public UserWithLocation(List<UserInfo> userInfoList, List<LastLocation> lastLocationList) {
        this.userInfoList = userInfoList;
        this.lastLocationList = lastLocationList;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public List<LastLocation> getLastLocationList() {
        return lastLocationList;
    }

    public void setLastLocationList(List<LastLocation> lastLocationList) {
        this.lastLocationList = lastLocationList;
    }
}
