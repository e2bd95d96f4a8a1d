/*
 * Public entry points over the package-private location preferences and a battery reader; a new
 * reader is built on each call.
 */
package tracker.tech.library.common.location;

import android.content.Context;

public class LocationStatus {

  public static boolean isLocationEnabled(Context context) {
    return LocationPreferences.isLocationEnabled(context);
  }

  public static Integer getBatteryLevel(Context context) {
    return new BatteryLevelReader(context).getBatteryLevel();
  }

}
