// Stand-in for play-services-location's FusedLocationProviderClient: fixes come from the platform's GPS and network providers through LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Task<Void> DONE = new Task<Void>() {
    };

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Delivers each fix of the GPS and network providers on the looper (the calling thread's when
     * null) until numUpdates fixes were delivered or the expiration duration has passed. A callback
     * that is already registered is replaced.
     */
    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            throw new IllegalStateException("Can't request location updates on a thread without a Looper");
        }
        // Only interval, numUpdates and expirationDuration are read from the request, so any other
        // setting has no effect here.
        final int[] remaining = {request.numUpdates};
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                synchronized (FusedLocationProviderClient.this) {
                    if (listeners.get(callback) != this) return;
                    if (--remaining[0] <= 0) removeLocationUpdates(callback);
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        // Both providers feed one listener, so fixes can arrive up to twice per interval, and
        // numUpdates counts fixes from either provider, unlike the fused provider's single stream.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, target);
            }
        }
        listeners.put(callback, listener);
        if (request.expirationDuration != Long.MAX_VALUE) {
            new Handler(target).postDelayed(() -> {
                synchronized (FusedLocationProviderClient.this) {
                    if (listeners.get(callback) == listener) removeLocationUpdates(callback);
                }
            }, request.expirationDuration);
        }
        return DONE;
    }

    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return DONE;
    }
}
