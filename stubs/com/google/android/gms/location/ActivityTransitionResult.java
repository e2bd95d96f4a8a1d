// Stand-in for play-services-location's ActivityTransitionResult: carried in an Intent as a Serializable extra named by this class's name.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityTransitionResult implements Serializable {
    private static final String EXTRA = ActivityTransitionResult.class.getName();

    private final ArrayList<ActivityTransitionEvent> transitionEvents;

    public ActivityTransitionResult(List<ActivityTransitionEvent> transitionEvents) {
        this.transitionEvents = new ArrayList<>(transitionEvents);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA) instanceof ActivityTransitionResult;
    }

    public static ActivityTransitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityTransitionResult) intent.getSerializableExtra(EXTRA) : null;
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return transitionEvents;
    }
}
