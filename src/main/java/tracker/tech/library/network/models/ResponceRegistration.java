/*
 * Gson decodes the registration answer through the keys in @SerializedName. With getters only, the
 * values stay fixed once decoded, and a key missing from the JSON leaves its field null.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/registration: the key that names the user in every later request, its id and
 * its QR code.
 */
public class ResponceRegistration {
    @Expose
    @SerializedName("SecretKey")
    private String SecretKey;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("QrCode")
    private String QrCode;

    public String getSecretKey() {
        return SecretKey;
    }

    public String getUserId() {
        return UserId;
    }

    public String getQrCode() {
        return QrCode;
    }
}
