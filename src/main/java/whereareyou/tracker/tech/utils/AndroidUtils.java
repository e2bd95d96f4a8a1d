/*
 * Stateless static helpers, each wrapping one platform service or resource lookup for the Context
 * or Activity it is given; nothing is kept between calls. getCountryCode falls back source by
 * source. checkContactsPermission both checks and, when needed, starts the request, whose answer
 * comes later to the activity's permission callback.
 */
package whereareyou.tracker.tech.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

import tracker.tech.library.common.DeviceUtils;

/**
 * Static helpers for the screens: sizes, network state, the device's country, permissions.
 */
public class AndroidUtils {

    public static float getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0
        // rather than an exception.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Upper-case ISO-3166 code of the SIM's country, else the network's, else the locale's.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager != null ? manager.getSimCountryIso() : null;
        if (StringUtils.isEmpty(code) && manager != null) {
            code = manager.getNetworkCountryIso();
        }
        if (StringUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.US upper-cases regardless of the device language, so a Turkish default locale
        // cannot turn "in" into a dotted capital I.
        return code.toUpperCase(Locale.US);
    }

    /**
     * True when READ_CONTACTS is granted; else asks for it with request code 25.
     */
    public static boolean checkContactsPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 25);
        return false;
    }

    public static void hideKeyboard(Context context, View view) {
        DeviceUtils.hideKeyboard(context, view);
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 16 dp on a display of density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getImagesDirectory(Context context) {
        return context.getFilesDir() + File.separator + "images";
    }
}
