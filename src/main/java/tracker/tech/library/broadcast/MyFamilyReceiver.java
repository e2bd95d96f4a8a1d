/*
 * On every broadcast, initialises TrackerController, logs the call and reschedules the
 * start-service alarm; the intent's action and extras are ignored.
 */
package tracker.tech.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class MyFamilyReceiver extends BroadcastReceiver {
    private static final String tag = MyFamilyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackerController.getInstance().init(context);
        Logger.info(tag, "Alarm Invoked for Start Service");
        // The tracker is reached only after init above, the order the other receivers here also
        // keep.
        TrackerController.getInstance().tracker.scheduleStartServiceAlarm();
    }
}
