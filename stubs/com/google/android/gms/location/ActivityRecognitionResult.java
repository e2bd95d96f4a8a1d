// Stand-in for play-services-location's ActivityRecognitionResult: carried in an Intent as a Serializable extra named by this class's name.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {
    private static final String EXTRA = ActivityRecognitionResult.class.getName();

    private final DetectedActivity mostProbableActivity;
    /**
     * The time and elapsedRealtimeMillis fields have no getters here, unlike getTime and
     * getElapsedRealtimeMillis in Play services.
     */
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time, long elapsedRealtimeMillis) {
        this.mostProbableActivity = mostProbableActivity;
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA) instanceof ActivityRecognitionResult;
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }
}
