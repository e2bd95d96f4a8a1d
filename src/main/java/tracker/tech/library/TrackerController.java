/*
 * Holds one process-wide controller, created lazily. Its init builds Logger, AppPreferences,
 * EventPoster and a single TrackingManager from the application context. Each operation forwards
 * either to that manager or to Logger. start, trackActivity and setActivityTracking only make sure
 * init has run. stop, setEnabled, setKey and flush read the manager fields directly, so init or
 * start has to come first, or those fields are still null.
 */
package tracker.tech.library;

import android.app.Activity;
import android.content.Context;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.Logger;
import tracker.tech.library.storage.EventPoster;

/**
 * Process-wide entry point of the tracker library. init builds the modules once, from the
 * application context; tracker, pushManager and component all name the one TrackingManager.
 */
public class TrackerController {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static TrackerController instance;

    public TrackingManager tracker;
    public TrackingManager pushManager;
    public TrackingManager component;

    /**
     * Synchronized so that two threads calling at the same moment still get the same single
     * instance.
     */
    public static synchronized TrackerController getInstance() {
        if (instance == null) {
            instance = new TrackerController();
        }
        return instance;
    }

    /**
     * Later calls return at once, whatever context they pass.
     */
    public synchronized void init(Context context) {
        // component serves as the initialised flag, because it is non-null only after a finished
        // init.
        if (component != null) {
            return;
        }
        // The modules keep the application context, so they never hold on to the Activity passed
        // in.
        Context appContext = context.getApplicationContext();
        Logger.setContext(appContext);
        AppPreferences preferences = AppPreferences.getInstance(appContext);
        EventPoster eventPoster = EventPoster.getInstance(appContext, preferences);
        component = new TrackingManager(appContext, preferences, eventPoster);
        tracker = component;
        pushManager = component;
    }

    public void start(Context context) {
        init(context);
    }

    public void stop() {
        tracker.onTrackingStopped();
    }

    /**
     * Enabling starts the location service and arms the watchdog alarm.
     */
    public void setEnabled(boolean enabled) {
        // Passing false does nothing here.
        if (enabled) {
            tracker.scheduleStartServiceAlarm();
        }
    }

    public void setLogLevel(int level) {
        Logger.setLogLevel(level);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        Logger.setDebugEnabled(debugEnabled);
    }

    public void setKey(String key) {
        pushManager.uploadFcmToken(key);
    }

    public void flush() {
        tracker.postCachedData();
    }

    public void trackActivity(Activity activity, ResultHandler handler) {
        init(activity);
    }

    public void setActivityTracking(Activity activity, boolean enabled) {
        init(activity);
    }
}
