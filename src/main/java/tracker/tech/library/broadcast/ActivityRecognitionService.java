/*
 * Handles periodic activity-recognition results by taking the most probable activity from each
 * result and mapping its type to a tracker name. It then reports that name, with the library's own
 * confidence, to the location tracker. Results whose activity maps to "unknown" are dropped, and
 * intents without a result are only logged.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class ActivityRecognitionService extends BroadcastReceiver {
    private static final String tag = "ActivityRecognitionService";

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackerController.getInstance().init(context.getApplicationContext());
        if (ActivityRecognitionResult.hasResult(intent)) {
            // hasResult has just been checked, so extractResult returns a result here.
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // The most probable activity is the entry with the highest confidence; for example,
            // WALKING at 80 wins over STILL at 15 and is reported with 80.
            handleActivity(result.getMostProbableActivity());
        } else {
            Logger.error(tag, "ActivityRecognitionResult has no result.");
        }
    }

    private static String toActivityName(DetectedActivity detectedActivity) {
        String name = "unknown";
        int detected = detectedActivity.getType();
        switch (detected) {
            case DetectedActivity.IN_VEHICLE:
                name = "automotive";
                break;
            case DetectedActivity.ON_BICYCLE:
                name = "cycling";
                break;
            // ON_FOOT and WALKING share the name "walking", so the tracker cannot tell them apart.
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

    private void handleActivity(DetectedActivity detected) {
        if (detected == null) {
            return;
        }
        String activity = toActivityName(detected);
        // Unmapped types such as TILTING stop here, so the tracker never receives "unknown" from
        // this receiver.
        if ("unknown".equals(activity)) {
            return;
        }
        TrackerController.getInstance().tracker.getLocationTracker().onActivityChanged(activity, detected.getConfidence());
    }
}
