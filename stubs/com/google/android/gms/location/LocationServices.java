// Stand-in for play-services-location's LocationServices: hands out the stand-in clients and answers settings checks from the platform's providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    /** Settings are met when GPS is on for a high-accuracy request, or GPS or network for the others. */
    public static final SettingsApi SettingsApi = (client, request) -> {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.requests) {
            satisfied &= locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network;
        }
        LocationSettingsResult result = new LocationSettingsResult(new Status(
                satisfied ? CommonStatusCodes.SUCCESS : CommonStatusCodes.RESOLUTION_REQUIRED));
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(com.google.android.gms.common.api.ResultCallback<? super LocationSettingsResult> callback) {
                callback.onResult(result);
            }
        };
    };

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        // The context is ignored and the returned client offers no settings check, unlike the
        // library, whose SettingsClient is bound to the context and can check location settings.
        return new SettingsClient();
    }
}
