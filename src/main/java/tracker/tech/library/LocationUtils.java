/*
 * Checks the device location setting and the location permission, and starts an asynchronous Play
 * services check of device settings against a location request.
 */
package tracker.tech.library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import tracker.tech.library.common.Logger;

public class LocationUtils {

	private static final String tag = "LocationUtils";

	@SuppressWarnings("deprecation")
	public static boolean isLocationEnabled(Context context) {
		int locationMode = 0;

		try {
			// A missing setting throws, is logged, and counts as location turned off.
			locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Logger.error(tag, "Exception occurred while detecting isLocationEnabled: "+e.getMessage());
			return false;
		}

		// Any mode other than off, such as battery saving or high accuracy, counts as enabled.
		return locationMode != Settings.Secure.LOCATION_MODE_OFF;
	}

	public static boolean isLocationPermissionGranted(Context context) {
		// Before Android M, permissions are granted at install, so no runtime check is needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		// Only fine location is checked, so a grant of coarse location alone yields false.
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public static void requestLocationSettings(GoogleApiClient mGoogleApiClient, LocationRequest locationRequest, ResultCallback<LocationSettingsResult> callback) {
		// setAlwaysShow(true) tells the settings check that location is required for the app to
		// continue.
		LocationSettingsRequest.Builder builder = new
				LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest)
				.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

		// The callback receives the result later, and this method returns at once.
		result.setResultCallback(callback);
	}
}
