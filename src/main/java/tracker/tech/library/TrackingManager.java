package tracker.tech.library;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Calendar;

import tracker.tech.library.broadcast.MyFamilyAlarmReceiver;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.DeviceUtils;
import tracker.tech.library.common.Logger;
import tracker.tech.library.common.NotificationHelper;
import tracker.tech.library.common.Preferences;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.service.LocationHelper;
import tracker.tech.library.service.LocationService;
import tracker.tech.library.storage.EventPoster;
import tracker.tech.library.event.LocationStop;
import whereareyou.tracker.tech.utils.AnalyticsNames;

/**
 * TrackingManager:
 * 1. Starts the location service and schedules its restart alarm.
 * 2. Uploads cached events and the FCM token.
 * 3. Registers application lifecycle and memory callbacks.
 */
public class TrackingManager {

    public Context context;
    // Necessary helper modules
    public FamilyNetworkManager networkClient;
    // Location trackers
    private static final String TAG = "TrackingManager";
    private Preferences userConfig;
    private LocationHelper locationTracker;
    private ActivityRecognitionClient activityRecognitionClient = null;

    private EventPoster eventPoster;
    PendingIntent pendingIntent = null;

    /**
     * The context must be the Application: registerLifecycleCallbacks casts it, and any other
     * Context makes that cast fail. The failure is caught and logged, so no callbacks get
     * registered and nothing is thrown.
     */
    public TrackingManager(Context context, Preferences userConfig, EventPoster eventPoster) {
        this.context = context;
        this.userConfig = userConfig;
        networkClient = FamilyNetworkManager.getInstance(context);
        this.eventPoster = eventPoster;
        locationTracker = new LocationHelper(context, userConfig, eventPoster);
        registerLifecycleCallbacks(context);
        Logger.info(TAG, "HyperTrack SDK initialized");
    }

    public LocationHelper getLocationTracker() {
        return locationTracker;
    }

    /**
     * The service starts only when userStatus is true; false only logs. Exceptions are logged,
     * never rethrown.
     */
    public void startTracking(boolean userStatus) {
        try {
            Logger.info(TAG, "User's Tracking started, UserID: " + userConfig.getUserId());
            if (userStatus) {
                startLocationService();
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception occurred while startTracking: " + e);
        }
    }

    /**
     * Starts LocationService only if it is not already running. From API 26 a background start
     * needs startForegroundService, and the service must then call startForeground promptly.
     */
    private void startLocationService() {
        // Start the location-uploading service - LocationService
        if (!DeviceUtils.isServiceRunning(context, LocationService.class)) {
            Intent startServiceIntent = new Intent(context, LocationService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startServiceIntent);
            } else {
                context.startService(startServiceIntent);
            }
        } else if (Math.abs(System.currentTimeMillis() - AppPreferences.getInstance(context).getCreateTime())
                < 3 * 60 * 1000) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AnalyticsNames.serviceCanStop));
        }
    }



    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns whether the network is available
     *
     * @return boolean
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null; otherwise it must be
        // both available and connected.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }


    /**
     * Called repeatedly. Each call refreshes the GPS and network notifications, starts the service
     * if it is missing, and arms one 5-minute alarm.
     */
    public void scheduleStartServiceAlarm() {
        try
        {
            if (!isGpsEnabled()) {
                NotificationHelper.showGpsDisabledNotification(context);
            } else {
                // A fixed id is cancelled once GPS is back on.
                NotificationHelper.cancelNotification(context, 333333);
            }

            if (!isNetworkAvailable()) {
                NotificationHelper.showNetworkDisabledNotification(context);
            } else {
                NotificationHelper.cancelNotification(context, 444444);
            }


            Intent intent = new Intent(context, MyFamilyAlarmReceiver.class);
            // Request code 4 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every
            // call. The new alarm therefore replaces the pending one instead of stacking.
            PendingIntent sender = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long firstTime = Calendar.getInstance().getTimeInMillis();
            // Now + 300000 ms in wall-clock time, which matches RTC_WAKEUP.
            firstTime += 5 * 60 * 1000;//5 minutes

            // Schedule the alarm!
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            LocationStop stop = userConfig.getStop();
            // Created once and then reused on later calls.
            if (activityRecognitionClient == null) {
                activityRecognitionClient = ActivityRecognition.getClient(context);
            }

            startLocationService();

            // The hook runs only for a stored stop that is marked as added.
            if (stop != null && stop.isAdded()) {
                onTrackingStarted();
            }


            // These alarms fire once and never repeat, so the next run must schedule again.
            // setExactAndAllowWhileIdle still fires in Doze. On 19–22, setExact is used because
            // set is inexact from API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime, sender);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, firstTime, sender);

            } else {
                am.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
            }
            Logger.info(TAG, "Start service alarm set for 5 minute");
        } catch (Exception e) {
            Logger.error(TAG, "Exception occurred while setting alarm for start service: " + e);
        }
    }



    /**
     * Sync cached events to the server
     */
    public void postCachedData() {
        Logger.info(TAG, "postCachedDataToServer");
        Log.i("LocationService", "postCachedDataToServer");
        // With nothing cached, it broadcasts serviceCanStop instead of syncing.
        if (hasCachedEvents())
            eventPoster.syncEvents(null, null);
        else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AnalyticsNames.serviceCanStop));
        }
    }


    private boolean hasCachedEvents() {
        return eventPoster.hasEvents(null);
    }

    public void uploadFcmToken(String token) {
        // A null or empty token is replaced before the upload.
        if (token == null || token.equals(""))
            token = FirebaseInstanceId.getInstance().getToken();
        FamilyNetworkManager.getInstance(context).sendPushId(userConfig.getUserId(), token);
    }

    /**
     * Empty hook; scheduleStartServiceAlarm calls it when a stop is stored.
     */
    public void onTrackingStarted() {

    }

    public void onTrackingPaused() {

    }

    public void onTrackingStopped() {
    }

    private void registerLifecycleCallbacks(Context context) {
        try {
            Application application = (Application) context;
            // Setting Application life-cycle callbacks
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });

            // Application system event callbacks
            application.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {

                    // Every level is only logged; nothing is released here.
                    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                        // The application UI went to the background
                        Logger.error(TAG, "onTrimMemory called: ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN");
                    } else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                            || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                            || level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                        // Memory trimming requested while the application is in the background
                        Logger.error(TAG, "onTrimMemory called: ComponentCallbacks2.TRIM_MEMORY_*");
                    } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                        // Memory trimming requested while the application is running
                        Logger.error(TAG, "onTrimMemory called: ComponentCallbacks2.TRIM_MEMORY_RUNNING_*");
                    } else {
                        Logger.error(TAG, "onTrimMemory called");
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {
                    // Can happen only in more extreme conditions.
                    Logger.warn(TAG, "onLowMemory application lifecycle callback called.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Exception occurred while setApplicationLifecycleCallbacks");
        }
    }
}
