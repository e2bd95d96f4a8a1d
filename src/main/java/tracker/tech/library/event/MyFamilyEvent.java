/*
 * Gson model for a tracker event sent with a user id, type, timestamp, location and free-form
 * data. The constructors chain from the two-argument form, which stamps recordedAt with
 * DateUtils.getTimestamp(). Longer forms add a location, an explicit timestamp and an index in
 * turn.
 */
package tracker.tech.library.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tracker.tech.library.common.DateUtils;
import tracker.tech.library.models.LocationData;

public class MyFamilyEvent {
    @Expose(serialize = false, deserialize = false)
    @SerializedName("id")
    private int eventId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("type")
    private String eventType;

    @SerializedName("recorded_at")
    private String recordedAt;

    @SerializedName("location")
    private LocationData location;

    /**
     * Declared as Object, so Gson writes whatever runtime value it holds but reads JSON objects
     * back as generic maps.
     */
    @SerializedName("data")
    private Object data;

    public int index;

    public MyFamilyEvent(String userId, String eventType) {
        this.userId = userId;
        this.eventType = eventType;
        this.recordedAt = DateUtils.getTimestamp();
    }

    public MyFamilyEvent(String userId, String eventType, LocationData location) {
        this(userId, eventType);
        this.location = location;
    }

    public MyFamilyEvent(String userId, String eventType, LocationData location, String recordedAt) {
        this(userId, eventType, location);
        // Overrides the timestamp set by the chained constructor; passing null leaves recordedAt
        // null rather than the current time.
        this.recordedAt = recordedAt;
    }

    public MyFamilyEvent(String userId, String eventType, LocationData location, String recordedAt, int index) {
        this(userId, eventType, location, recordedAt);
        // For example, (id, "stop", loc, ts, 3) runs all four constructors in turn: the first sets
        // user and type with the current time, the next adds loc, the next replaces the time with
        // ts, and this one sets index to 3.
        this.index = index;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRecordedAt() {
        return recordedAt;
    }

    public LocationData getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "MyFamilyEvent{" +
                "id=" + eventId +
                ", userID='" + userId + '\'' +
                ", recordedAt='" + recordedAt + '\'' +
                ", eventType='" + eventType + '\'' +
                ", location=" + location +
                ", data=" + data +
                '}';
    }
}
