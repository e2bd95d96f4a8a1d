/*
 * Request body for subscribing with a code: the user id, a QrCode string and a DoubleLink flag.
 * @SerializedName fixes the JSON keys to the field names.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSubscribe {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("QrCode")
    private String QrCode;
    @Expose
    @SerializedName("DoubleLink")
    private boolean DoubleLink;

    public RequestSubscribe(String UserId, String QrCode){
        this.UserId = UserId;
        this.QrCode = QrCode;
        // Every new request starts with DoubleLink set to false; only setDoubleLink can turn it
        // on.
        this.DoubleLink = false;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public boolean isDoubleLink() {
        return DoubleLink;
    }

    public void setDoubleLink(boolean doubleLink) {
        DoubleLink = doubleLink;
    }
}
