/*
 * Contract for the tracker's stored settings: user identity, messaging token, last recorded
 * activity and location, the stored stop and two flags. AppPreferences implements it on
 * SharedPreferences.
 */
package tracker.tech.library.common;

import tracker.tech.library.event.LocationStop;
import tracker.tech.library.models.LocationData;

public interface Preferences {

    String getUserId();

    void setGcmToken(String token);

    void setLastRecordedActivity(String activity, int confidence);

    void setLastRecordedLocation(LocationData location);

    void setDisablePersistentNotification(boolean disable);

    String getSecretKey();

    void setMockLocationEnabled(boolean enabled);

    LocationStop getStop();

    String getLastRecordedActivity();

    /**
     * AppPreferences returns -1 here when no activity has been recorded.
     */
    int getLastRecordedActivityConfidence();

    LocationData getLastRecordedLocation();
}
