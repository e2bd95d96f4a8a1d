/*
 * Gson writes the four fields under their own names, giving the keys Name, Phone, QrCode and
 * UtcOffset.
 */
package tracker.tech.library.network.models;

/**
 * Body of users/registration. UtcOffset is the zone's standard offset in whole hours.
 */
public class RequestRegistration {
    private String Name;
    private String Phone;
    private String QrCode;
    private int UtcOffset;

    public RequestRegistration(String Name, String Phone, String QrCode, int UtcOffset){
        this.Name = Name;
        this.Phone = Phone;
        this.QrCode = QrCode;
        this.UtcOffset = UtcOffset;
    }
}
