/*
 * Gets the battery percentage by registering a null receiver for the battery-changed action, which
 * only returns the last sticky intent and subscribes nothing.
 */
package tracker.tech.library.common.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery level in percent from the sticky battery broadcast; 0 while the system has
 * stored none.
 */
class BatteryLevelReader {
    private final Context context;

    BatteryLevelReader(Context context) {
        this.context = context;
    }

    Integer getBatteryLevel() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        // If the extras are missing, level reads 0 and scale reads 100, so the level counts as a
        // percentage already.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division gives whole percent: level 37 of scale 50 gives 74. A zero or negative
        // scale gives 0.
        return scale > 0 ? level * 100 / scale : 0;
    }
}
