/*
 * Static entry point for the library: each call forwards to the TrackerController singleton,
 * except the two location checks, which forward to LocationUtils.
 */
package tracker.tech.library;

import android.app.Activity;
import android.content.Context;

public class Tracker {
    public static void start(Context context) {
        TrackerController.getInstance().start(context);
    }
    public static void stop() {
        TrackerController.getInstance().stop();
    }
    public static void setEnabled(boolean enabled) {
        TrackerController.getInstance().setEnabled(enabled);
    }
    public static void setLogLevel(int level) {
        TrackerController.getInstance().setLogLevel(level);
    }
    public static void setDebugEnabled(boolean debugEnabled) {
        TrackerController.getInstance().setDebugEnabled(debugEnabled);
    }
    public static void setKey(String key) {
        TrackerController.getInstance().setKey(key);
    }
    public static void flush() {
        TrackerController.getInstance().flush();
    }
    public static void trackActivity(Activity activity) {
        TrackerController.getInstance().trackActivity(activity, null);
    }
    public static void setActivityTracking(Activity activity, boolean enabled) {
        TrackerController.getInstance().setActivityTracking(activity, enabled);
    }
    /**
     * The permission check covers only fine location and reports true below Android M.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return LocationUtils.isLocationPermissionGranted(context);
    }
    /**
     * Reports false when the location mode setting cannot be read.
     */
    public static boolean isLocationEnabled(Context context) {
        return LocationUtils.isLocationEnabled(context);
    }
}
