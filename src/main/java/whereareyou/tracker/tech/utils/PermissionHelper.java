/*
 * Runtime-permission helpers for an activity: checking a grant, requesting one permission under a
 * fixed request code, requesting fine location, and showing a rationale dialog whose OK button
 * requests again. Results reach the activity's onRequestPermissionsResult under the codes from
 * getPermissionRequestCode.
 */
package whereareyou.tracker.tech.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import tracker.tech.library.LocationUtils;

public class PermissionHelper {

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true at once when granted; otherwise starts the system request and returns false, as
     * the answer arrives later.
     */
    public static boolean requestPermission(final Activity activity, final String permission) {
        if (hasPermission(activity, permission))
            return true;

        int requestCode = getPermissionRequestCode(permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);

        return false;
    }

    public static void requestLocationPermission(Activity activity) {
        // Either branch below requests ACCESS_FINE_LOCATION with code 2, the code
        // getPermissionRequestCode gives it, so one result handler serves both this and
        // requestPermission.
        if (LocationUtils.isLocationPermissionGranted(activity)) return;

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    /**
     * Each listed permission gets its own code, with camera 8 and write storage 9. Any other
     * permission, including an unknown string, gets -1.
     */
    private static int getPermissionRequestCode(String permission) {
        switch (permission) {
            case Manifest.permission.GET_ACCOUNTS:
                return 1;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return 2;
            case Manifest.permission.READ_PHONE_STATE:
                return 3;
            case Manifest.permission.CALL_PHONE:
                return 4;
            case Manifest.permission.RECEIVE_SMS:
                return 5;
            case Manifest.permission.RECORD_AUDIO:
                return 6;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return 7;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 9;
            case Manifest.permission.CAMERA:
                return 8;
        }

        return -1;
    }

    /**
     * The OK button goes through requestPermission, so if the permission was granted meanwhile
     * nothing is requested. The shown dialog is returned so the caller can dismiss it.
     */
    public static AlertDialog showRationaleDialog(Activity activity, final String permission, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(activity, permission);
            }
        });
        return builder.show();
    }

}
