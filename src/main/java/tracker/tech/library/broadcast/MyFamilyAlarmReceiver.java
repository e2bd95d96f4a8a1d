/*
 * Initialises TrackerController and then reschedules the start-service alarm on every broadcast it
 * receives, whatever the intent holds.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class MyFamilyAlarmReceiver extends BroadcastReceiver {
    private static final String tag = MyFamilyAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // init comes before the tracker field is read, the same order every receiver in this
        // package follows.
        TrackerController.getInstance().init(context);
        TrackerController.getInstance().tracker.scheduleStartServiceAlarm();
        Logger.info(tag, "onReceive");
    }
}
