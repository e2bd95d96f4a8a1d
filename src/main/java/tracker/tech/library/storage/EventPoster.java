package tracker.tech.library.storage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.Preferences;
import tracker.tech.library.common.StringUtils;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.models.LocationData;
import tracker.tech.library.models.errors.ErrorCode;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.RequestLocation;
import tracker.tech.library.event.MyFamilyEvent;

/**
 * EventPoster: posts location events to the server and uploads the cached ones.
 */
public class EventPoster {

    private static final String TAG = "EventPoster";

    private static volatile EventPoster instance = null;

    public EventStore eventStore;
    public FamilyNetworkManager networkClient;
    private Context context;
    private Preferences userConfig;


    private EventPoster(Context context, Preferences userConfig) {
        this.context = context;
        this.userConfig = userConfig;
        eventStore = EventDatabase.getInstance(context);
        networkClient = FamilyNetworkManager.getInstance(context);
    }

    /**
     * The first instance is kept; later calls ignore their arguments.
     */
    public static EventPoster getInstance(Context context, Preferences userConfig) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (EventPoster.class) {
                if (instance == null) {
                    instance = new EventPoster(context, userConfig);
                }
                return instance;
            }
        }
    }

    public void logLocationChanged(LocationData locationData, String recordedAt, int batteryLevel) {
        Log.i("LocationService", "logLocationChanged");
        // A null location is dropped without any event.
        if (locationData == null)
            return;
        MyFamilyEvent event = new MyFamilyEvent(userConfig.getUserId(), "location.changed", locationData, recordedAt, batteryLevel);
        postEvent(null, event);
    }

    public boolean hasEvents(String actionId) {
        // Counts the events stored for the current user id.
        return eventStore.countEvents(userConfig.getUserId()) > 0;
    }


    public void postEvent(final ResultHandler callback, final MyFamilyEvent event) {
        Log.i("LocationService", "postEventTrueness");
        // Without a user id, nothing is sent. The callback is used only here, to report
        // USER_ID_NOT_CONFIGURED.
        if (StringUtils.isEmpty(userConfig.getUserId())) {
            if (callback != null)
                callback.onError(new ApiError(ErrorCode.USER_ID_NOT_CONFIGURED));
            return;
        }
        if (event == null)
            return;
        List<MyFamilyEvent> events = new ArrayList<MyFamilyEvent>();
        events.add(event);

        List<RequestLocation> requests = networkClient.toRequestLocations(events);
        // A null request list sends nothing, and the event is not stored here either.
        if (requests == null) {
            return;
        }
        networkClient.sendEvents(requests, events);
    }

    public void syncEvents(String includeParams, final ResultHandler callback) {
        // With networking disabled it returns without calling the callback.
        if (!FamilyNetworkManager.canSend) {
            return;
        }

        List<MyFamilyEvent> events = loadEvents(userConfig.getUserId(), includeParams);

        // The callback gets a response with null data only when nothing is queued. The upload path
        // never calls it.
        if (events == null || events.isEmpty()) {
            if (callback != null)
                callback.onResponse(new ApiResponse(null));
            return;
        }

        // Upload at most 400 events at a time
        if (events.size() > 400) {
            // subList is a view of the loaded list. For example, with 1000 loaded, indices 0–399
            // go out and the other 600 are not sent in this call.
            events = events.subList(0, 400);
        }

        List<RequestLocation> requests = networkClient.toRequestLocations(events);
        if (requests == null) {
            return;
        }
        networkClient.sendEvents(requests, events);
    }

    private List<MyFamilyEvent> loadEvents(String userId, String includeParams) {
        List<MyFamilyEvent> events;
        // An empty includeParams loads the pending events; otherwise the events are filtered by
        // includeParams.
        if (StringUtils.isEmpty(includeParams)) {
            events = eventStore.getPendingEvents(userId);
        } else {
            events = eventStore.getEvents(userId, includeParams);
        }
        return events;
    }

}
