/*
 * Static Android helpers. They read the secure Android ID and record it in app preferences, hide
 * the soft keyboard, format the device model with the OS release, and check whether a given
 * service class from this app is running. The methods share no state; isServiceRunning calls
 * getPackageName to get the package it matches against.
 */
package tracker.tech.library.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtils {

  private static final String TAG = "DeviceUtils";

  /**
   * Gets the Android Device Id.
   *
   * @param context Activity or mContext
   * @return String Device Id
   */
  public static String getDeviceId(Context context) {
    String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    Logger.info("My Log", "Settings.Secure  deviceid - " + deviceId);
    // The raw value, which may be null, goes to preferences before the empty-string fallback
    // below.
    AppPreferences.getInstance(context).setDeviceId(deviceId);
    return deviceId != null ? deviceId : "";
  }

  public static void hideKeyboard(Context context, View view) {
    InputMethodManager inputManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The view only supplies the window token, and flag 0 hides the keyboard with no extra
    // conditions.
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static String getDeviceInfo() {
    // Example: model "Pixel 7" on release "14" gives "Pixel 7 // 14".
    return Build.MODEL + " // " + Build.VERSION.RELEASE;
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    String packageName = getPackageName(context);
    // Integer.MAX_VALUE asks for every running service. A match needs an equal class name and a
    // package that matches ignoring case, so a same-named class in another package is not counted.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (service != null && service.service != null
          && serviceClass.getName().equals(service.service.getClassName())
          && packageName != null && packageName.equalsIgnoreCase(service.service.getPackageName())) {
        return true;
      }
    }
    return false;
  }
}
