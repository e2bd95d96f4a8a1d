/*
 * Carries only a DeviceId. getUserId and setUserId read and write that same field.
 */
package tracker.tech.library.network.models;

public class RequestTruenessUser {
    private String DeviceId;

    public String getUserId() {
        return DeviceId;
    }

    public void setUserId(String userId) {
        DeviceId = userId;
    }

    public RequestTruenessUser(String DeviceId){
        this.DeviceId = DeviceId;
    }
}
