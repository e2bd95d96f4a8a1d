/*
 * Mutable holder for one family member's name, icon, secret key, phone and user id, all kept as
 * strings. Each field has a plain getter and setter, every field starts null, and nothing is
 * checked, trimmed or derived on the way in or out.
 */
package tracker.tech.library.network.models;

public class ResponceMyFamilyUser {

    private String Name;
    private String Icon;
    private String SecretKey;
    private String Phone;
    private String UserId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
