/*
 * Receives activity-transition broadcasts from the Play services Activity Recognition API and
 * turns each transition into a DetectedActivity for the tracker held by TrackerController. After
 * that it starts LocationService. handleActivity reschedules the start-service alarm for moving
 * activities and always passes the mapped name to the location tracker. toActivityName turns the
 * library's integer type into the string the tracker expects. The controller is initialised before
 * any of this, so its tracker can be reached.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;
import tracker.tech.library.service.LocationService;

public class ActivityRecognitionBroadcast extends BroadcastReceiver {
    private static final String tag = "ActivityRecognitionBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackerController.getInstance().init(context);
        if (ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            if (result != null) {
                for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                    // Transition events carry no confidence, so each one is reported at the full
                    // 100. The transition type is not read, so entering and exiting an activity
                    // are handled the same way.
                    DetectedActivity detected = new DetectedActivity(event.getActivityType(), 100);
                    handleActivity(detected, context);
                }
            }
        }
        //region load service
        if (intent != null) {
            Intent loadServiceIntent = new Intent(context, LocationService.class);
            // From Android O, background apps must use startForegroundService, and the started
            // service then has to call startForeground within a few seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(loadServiceIntent);
            } else {
                context.startService(loadServiceIntent);
            }
        } else {
            Logger.error(tag, "GeofenceTransitionService invoked with empty Intent");
        }
        //endregion
    }

    private void handleActivity(DetectedActivity detected, Context context) {
        if (detected == null) {
            return;
        }
        // ON_FOOT maps to "walking" but is not in this list, so it reaches the tracker without
        // rescheduling the alarm.
        if (detected.getType() == DetectedActivity.IN_VEHICLE
                || detected.getType() == DetectedActivity.ON_BICYCLE
                || detected.getType() == DetectedActivity.RUNNING
                || detected.getType() == DetectedActivity.WALKING) {
            TrackerController.getInstance().tracker.scheduleStartServiceAlarm();
        }
        // Unlike ActivityRecognitionService, this receiver still forwards "unknown" names; a
        // TILTING transition, for example, arrives as ("unknown", 100).
        TrackerController.getInstance().tracker.getLocationTracker().onActivityChanged(toActivityName(detected), detected.getConfidence());
    }

    private static String toActivityName(DetectedActivity detectedActivity) {
        // Types without a case, such as TILTING or UNKNOWN, fall through the switch and keep this
        // default.
        String name = "unknown";
        int detected = detectedActivity.getType();
        switch (detected) {
            case DetectedActivity.IN_VEHICLE:
                name = "automotive";
                break;
            case DetectedActivity.ON_BICYCLE:
                name = "cycling";
                break;
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
                name = "walking";
                break;
            case DetectedActivity.RUNNING:
                name = "running";
                break;
            case DetectedActivity.STILL:
                name = "stationary";
        }

        return name;
    }
}
