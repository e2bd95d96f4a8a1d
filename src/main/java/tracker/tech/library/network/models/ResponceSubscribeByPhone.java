/*
 * Gson fills Phones from the "Phones" key. getPhones returns that same array, which is null when
 * the key is missing.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/SubscribeByPhone: the asked phones that belong to no registered user.
 */
public class ResponceSubscribeByPhone {
    @Expose
    @SerializedName("Phones")
    private String[] Phones;

    public String[] getPhones() {
        return Phones;
    }
}
