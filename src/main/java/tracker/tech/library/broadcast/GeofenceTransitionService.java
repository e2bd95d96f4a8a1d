/*
 * Reacts to geofence broadcasts by flushing the Tracker whenever the event carries no error. Which
 * geofence fired, and whether it was an enter or an exit, is not read.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;

import tracker.tech.library.Tracker;
import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class GeofenceTransitionService extends BroadcastReceiver {
    private static final String tag = GeofenceTransitionService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackerController.getInstance().init(context.getApplicationContext());
        if (intent != null) {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            // An error event returns early after logging its code, so nothing is flushed for it.
            if (event.hasError()) {
                Logger.error(tag, "GeoFencingEvent Error: " + event.getErrorCode());
                return;
            }
            // Every valid transition, enter or exit, leads to this same flush.
            Tracker.flush();
        } else {
            Logger.error(tag, "GeofenceTransitionService invoked with empty Intent");
        }
    }
}
