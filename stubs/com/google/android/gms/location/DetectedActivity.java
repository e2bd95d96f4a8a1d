// Stand-in for play-services-location's DetectedActivity: an activity type with the confidence (0-100) that the user is doing it.
package com.google.android.gms.location;

import java.io.Serializable;

public class DetectedActivity implements Serializable {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    /**
     * Play services' UNKNOWN (4) and TILTING (5) are not defined here.
     */
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int type;
    private final int confidence;

    public DetectedActivity(int activityType, int confidence) {
        this.type = activityType;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }
}
