/*
 * Request body for answering a subscription: the acting user's id as text, the numeric id being
 * confirmed, and an approve flag. The @SerializedName annotations fix each JSON key to the field's
 * own name, and @Expose keeps every field when Gson is set to honour it.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestConfirmSubscribe {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("ConfirmUserId")
    private int ConfirmUserId;
    @Expose
    @SerializedName("Approve")
    private boolean Approve;

    public RequestConfirmSubscribe(String UserId, int ConfirmUserId, boolean Approve){
        this.UserId = UserId;
        this.ConfirmUserId = ConfirmUserId;
        this.Approve = Approve;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getConfirmUserId() {
        return ConfirmUserId;
    }

    public void setConfirmUserId(int confirmUserId) {
        ConfirmUserId = confirmUserId;
    }

    public boolean isApprove() {
        return Approve;
    }

    public void setApprove(boolean approve) {
        Approve = approve;
    }
}
