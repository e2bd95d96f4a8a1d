/*
 * Short-lived foreground service that takes a single location fix and then stops. onCreate wires
 * in Preferences and the LocationHelper from TrackerController, records its create time, starts
 * tracking, listens for the serviceCanStop local broadcast and asks the helper for one fix before
 * showing its foreground notification. Either that broadcast or a failed fix stops the service,
 * and onDestroy removes the listener. onStartCommand does no work, as all of it starts in
 * onCreate.
 */
package tracker.tech.library.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tracker.tech.library.TrackerController;
import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.Logger;
import tracker.tech.library.common.NotificationHelper;
import tracker.tech.library.common.Preferences;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;

import whereareyou.tracker.tech.utils.AnalyticsNames;

public class LocationService extends Service {
    private Preferences dataStore;

    private static final String logTag = LocationService.class.getSimpleName();
    public boolean isForeground = false;

    private LocationHelper locationHelper;

    private void initDependencies() {
        this.dataStore = AppPreferences.getInstance(this.getApplicationContext());
        locationHelper = TrackerController.getInstance().component.getLocationTracker();
    }

    public LocationService() {
    }

    public void onCreate() {
        Log.i(logTag, "Service onCreate");
        initDependencies();

        // Saves the creation time in milliseconds since the epoch.
        AppPreferences.getInstance(getApplicationContext()).setCreateTime(System.currentTimeMillis());
        // Before the stop receiver is registered: for this young, running service startTracking
        // broadcasts serviceCanStop, which must not stop it before its fix is posted.
        TrackerController.getInstance().component.
                startTracking(true);
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver,
                new IntentFilter(AnalyticsNames.serviceCanStop));
        // A null tracking id is passed. On success this only stops tracking and the service keeps
        // running until the stop broadcast, which the fix's upload sends when it ends, or
        // LocationHelper when the fix is too coarse to post. On error the service stops itself.
        locationHelper.getCurrentLocation(this, null,
                new ResultHandler() {
                    @Override public void onResponse(ApiResponse apiResponse) {
                        Log.i(logTag, "getCurrentLocation onSuccess");
                        TrackerController.getInstance().component.onTrackingStopped();
                    }

                    @Override public void onError(ApiError error) {
                        Log.i(logTag, "getCurrentLocation onError");
                        stopSelfService();
                    }
                });
        // Runs last in onCreate, after the fix request has been made.
        startForegroundNotification();
    }





    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * START_NOT_STICKY: if the system kills the service it is not recreated, so no new fix is
     * requested until something starts it again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }



    public void startForegroundNotification() {
        try {
            // Set before startForeground, so the flag reads true even when startForeground throws
            // and the exception is only logged.
            isForeground = true;
            startForeground(9998887,
                    NotificationHelper.buildForegroundNotification(getApplicationContext()));
        } catch (Exception ex) {
            Logger.error(logTag, "Exception occurred while startForeground: " + ex);
        }
    }

    private void stopForegroundMode() {
        isForeground = false;
        // true removes the foreground notification along with foreground state.
        stopForeground(true);
    }

    public void stopSelfService() {
        Logger.info(logTag, "Self stopping LocationService");
        stopForegroundMode();
        stopSelf();
    }

    /**
     * Any serviceCanStop broadcast sent through the local manager, from any sender in the process,
     * stops this service.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelfService();
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }
}
