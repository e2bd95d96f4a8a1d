/*
 * Holds a user id and a phone value as strings; the constructor fills both, and each has its own
 * getter and setter.
 */
package tracker.tech.library.network.models;

public class RequestSetPhone {

    private String UserId;
    private String Phone;



    public RequestSetPhone(String UserId, String phone){
        this.UserId = UserId;
        this.Phone = phone;

    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

}
