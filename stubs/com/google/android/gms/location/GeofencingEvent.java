// Stand-in for play-services-location's GeofencingEvent: read from an Intent, whose int extra named by this class's name carries an error code (-1, or absent, for none).
package com.google.android.gms.location;

import android.content.Intent;

public class GeofencingEvent {
    private static final String EXTRA_ERROR_CODE = GeofencingEvent.class.getName();

    /**
     * Only the error code is kept, with no transition, geofences or location.
     */
    private final int errorCode;

    private GeofencingEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
