/*
 * Initialises TrackerController on every broadcast. When the action is the start-service alarm, it
 * schedules that alarm again so it keeps recurring. The stop-timeout action, any other action and
 * a null intent do nothing beyond initialising and logging.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class BootReceiver extends BroadcastReceiver {
    private static final String tag = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackerController.getInstance().init(context);

        if (intent != null) {
            // Actions are compared as exact strings, so they must match the action text the alarm
            // intents were built with.
            if ("com.hypertrack:StopTimeoutAlarm".equals(intent.getAction())) {
                // nothing to do for the stop timeout alarm
            } else if ("com.hypertrack:StartServiceAlarm".equals(intent.getAction())) {
                Logger.info(tag, "Alarm Invoked for Start Service");
                TrackerController.getInstance().tracker.scheduleStartServiceAlarm();
            }
        }

        Logger.info(tag, "HyperTrackLive Boot receiver onReceive");
    }
}
