/*
 * Subscription request keyed by phone numbers rather than a code, with the same UserId and
 * DoubleLink fields and JSON keys as RequestSubscribe. There is no getter for Phones; setPhones
 * replaces the whole list.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestSubscribeByPhone {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Phones")
    private List<String> Phones;
    @Expose
    @SerializedName("DoubleLink")
    private boolean DoubleLink;

    public RequestSubscribeByPhone(String UserId, String phone){
        this.UserId = UserId;
        // The constructor wraps its single phone in a new ArrayList so that Phones is a list from
        // the start. DoubleLink starts as false, just as it does in RequestSubscribe.
        this.Phones = new ArrayList<>();
        Phones.add(phone);
        this.DoubleLink = false;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isDoubleLink() {
        return DoubleLink;
    }

    public void setDoubleLink(boolean doubleLink) {
        DoubleLink = doubleLink;
    }

    public void setPhones(List<String> phones) {
        this.Phones = phones;
    }
}
