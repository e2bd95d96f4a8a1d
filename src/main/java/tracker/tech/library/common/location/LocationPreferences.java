/*
 * Reads a boolean location-enabled flag from a private preferences file, and gives false when the
 * flag was never written.
 */
package tracker.tech.library.common.location;

import android.content.Context;
import android.content.SharedPreferences;

class LocationPreferences {
  private static final String HT_LOCATION_KEY = "com.hypertrack:Location";
  private static final String HT_LOCATION_ENABLED_KEY = HT_LOCATION_KEY + ".LocationEnabled";

  static boolean isLocationEnabled(Context context) {
    SharedPreferences sharedPreferences =
        context.getSharedPreferences("com.hypertrack:DeviceHealth", Context.MODE_PRIVATE);
    return sharedPreferences.getBoolean(HT_LOCATION_ENABLED_KEY, false);
  }

}
