/*
 * Receives Firebase messages and new tokens. Each message's data map goes to handlePushData, which
 * first initialises and starts the tracker controller and then chooses an action from the integer
 * "type" field. That action is either a location request or a local notification for battery,
 * zone, subscription, trip or place events, with its text built from string resources and payload
 * fields. Notifications are built by buildNotification and posted by postNotification, and their
 * PendingIntent opens MainActivity with a navigation state and, for some types, a user id. The
 * static notificationId counter is shared by the intent builders and postNotification.
 */
package tracker.tech.library.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.Logger;
import tracker.tech.library.network.FamilyNetworkManager;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.main.MainMapFragment;

public class HyperTrackFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Starts at 111 and goes up after each post. Being static, it is shared by every notification
     * in the process and starts again at 111 in a new process.
     */
    public static int notificationId = 111;
    private static final String TAG = HyperTrackFirebaseMessagingService.class.getSimpleName();

    public void handlePushData(Context context, Map<String, String> data) {
        // This runs for every message, even one without a recognised type, so any push starts the
        // controller.
        TrackerController.getInstance().init(context.getApplicationContext());
        //noinspection MissingPermission
        TrackerController.getInstance().start(context);

        // A map that holds only the type key is ignored. Integer.parseInt throws
        // NumberFormatException on a non-numeric type, and this method does not catch it.
        if (data != null && data.size() > 1 && data.containsKey("type")) {
            int type = Integer.parseInt(data.get("type"));

            // Types not listed here, such as 1, match no case: nothing is shown and nothing is
            // logged.
            switch (type) {
                case -1:
                    Logger.info(TAG, "Default_Push");
                    break;
                case 0:
                    requestLocation(context);
                    Logger.info(TAG, "RequestLocation_Push");
                    break;
                case 2:
                    if (AppPreferences.getInstance(context.getApplicationContext()).isCriticalBatteryAlertEnabled()) {
                        // battery is a fraction that is cast down: "0.153" becomes (int) 15.3 =
                        // 15, so the text reads "... 15% ...".
                        showNotification(context, data.get("user") + " " + getResources().getString(R.string.message_critical_battery) + " " + (int)(Double.parseDouble(data.get("battery")) * 100) + "% " + getResources().getString(R.string.message_percents) , "MAIN");
                    }
                    Logger.info(TAG, "CriticalBatteryLevel_Push");
                    break;
                case 3:
                    // userId must parse as an integer; it is passed on as the USERID extra of the
                    // notification intent.
                    showNotificationForUser(context, data.get("user") + " " + getResources().getString(R.string.message_come_in) + " " + data.get("ArriveZone"), "MAINtoHISTORY", Integer.valueOf(data.get("userId")));
                    Logger.info(TAG, "ArriveZone_Push");
                    break;
                case 4:
                    showNotificationForUser(context, data.get("user") + " " + getResources().getString(R.string.message_come_out) + " " + data.get("LeaveZone"),"MAINtoHISTORY", Integer.valueOf(data.get("userId")));
                    Logger.info(TAG, "LeaveZone_Push");
                    break;
                case 8:
                    showNotification(context, data.get("user") + " " + getResources().getString(R.string.message_request_subscription), "FRIENDS");
                    // After the notification, a local broadcast with the map's update action goes
                    // to any receivers registered in the app.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainMapFragment.MapNavigation.getUpdateAction()));
                    Logger.info(TAG, "RequestSubscription_Push");
                    break;
                case 9:
                    showNotification(context, data.get("user") + " " + getResources().getString(R.string.message_subscription_complete), "MAIN");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainMapFragment.MapNavigation.getUpdateAction()));
                    Logger.info(TAG, "SubscriptionComplete_Push");
                    break;
                case 12:
                    if (AppPreferences.getInstance(context.getApplicationContext()).isFinishTripSettingEnabled()) {
                        LatLng position = new LatLng(Double.parseDouble(data.get("latitude")), Double.parseDouble(data.get("longitude")));
                        getAddressFromLocation(context, position);
                        // Only a maxSpeed above 1 adds the speed sentence, multiplied by 3.6 for
                        // the km/h label; for example, 10 gives "36.0". dist is divided by 1000,
                        // so 2345 gives "2.3". Both use the default locale, which can make the
                        // decimal separator a comma.
                        if (Double.parseDouble(data.get("maxSpeed")) > 1.f) {
                            showNotificationForUser(context, data.get("user") + " " + getResources().getString(R.string.message_trip_finished) + " " +
                                    getResources().getString(R.string.message_trip_finished_trip) + ". \n" +
                                    getResources().getString(R.string.distance) + " " + String.format("%.1f", Double.parseDouble(data.get("dist")) / 1000) + " " + getResources().getString(R.string.distance_km_text) + ".\n" +
                                    getResources().getString(R.string.message_trip_finished_max_speed) + " " + String.format("%.1f", Double.parseDouble(data.get("maxSpeed")) * 3.6) + " " + getResources().getString(R.string.distance_km_in_hout_text) + ".",
                                    "MAINtoHISTORY", Integer.valueOf(data.get("userId")));
                        } else {
                            showNotificationForUser(context, data.get("user") + " " + getResources().getString(R.string.message_trip_finished) + " " +
                                    getResources().getString(R.string.message_trip_finished_trip) + ". \n" +
                                    getResources().getString(R.string.distance) + " " + String.format("%.1f", Double.parseDouble(data.get("dist")) / 1000) + " " + getResources().getString(R.string.distance_km_text) + ".",
                                    "MAINtoHISTORY", Integer.valueOf(data.get("userId")));
                        }
                    }
                    Logger.info(TAG, "TripFinished_Push");
                    break;
                case 15:
                    if (AppPreferences.getInstance(context.getApplicationContext()).isInviteToCreatePlaceEnabled()) {
                        // place "1" picks the home label and any other value the office label.
                        // state "0" means the user came in, any other value that they came out. A
                        // missing place or state key throws a NullPointerException here.
                        if (data.get("place").equals("1")) {
                            if (data.get("state").equals("0")) {
                                showNotification(context,
                                        data.get("user") + " " + getResources().getString(R.string.message_come_in) + " " + getResources().getString(R.string.home) + ".", "PLACES");
                            } else {
                                showNotification(context,
                                        data.get("user") + " " + getResources().getString(R.string.message_come_out) + " " + getResources().getString(R.string.home) + ".", "PLACES");
                            }
                        } else {
                            if (data.get("state").equals("0")) {
                                showNotification(context,
                                        data.get("user") + " " + getResources().getString(R.string.message_come_in) + " " + getResources().getString(R.string.office) + ".", "PLACES");
                            } else {
                                showNotification(context,
                                        data.get("user") + " " + getResources().getString(R.string.message_come_out) + " " + getResources().getString(R.string.office) + ".", "PLACES");
                            }
                        }
                    }
                    Logger.info(TAG, "InviteToCreatePlace_Push");
                    break;
            }
        }
    }

    /**
     * If GPS is off, the server is told through pushDisableGps. Tracking is started either way.
     */
    public static void requestLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FamilyNetworkManager.getInstance(context).pushDisableGps(null);
        }
        TrackerController.getInstance().pushManager.startTracking(true);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored even when null, but only a non-null token is uploaded.
        AppPreferences.getInstance(getApplicationContext()).setFirebaseToken(token);

        if (token != null) {
            TrackerController.getInstance().pushManager.uploadFcmToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        handlePushData(getApplicationContext(), data);
    }

    private static void showNotification(Context context, String message, String state) {
        // Any exception while building or posting is caught and logged, so handlePushData still
        // reaches its log line.
        try {
            NotificationCompat.Builder notificationBuilder = buildNotification(context, message);
            PendingIntent intent = createContentIntent(context, state);
            notificationBuilder.setContentIntent(intent);
            postNotification(context, notificationBuilder);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Ex");
        }
    }

    private static void showNotificationForUser(Context context, String message, String state, Integer userId) {
        try {
            NotificationCompat.Builder notificationBuilder = buildNotification(context, message);
            PendingIntent intent = createContentIntentForUser(context, state, userId);
            notificationBuilder.setContentIntent(intent);
            postNotification(context, notificationBuilder);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Ex");
        }
    }

    /*
    * Builds a high-priority notification with the application name as title
    * and the given message as text, using the default notification sound.
    * */
    static NotificationCompat.Builder buildNotification(Context context,
                                                 String message) {

        // This must equal the channel id that postNotification creates on Android O and later.
        String CHANNEL_ID = "Default";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID);

        CharSequence name = context.getString(R.string.application_name);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Priority, sound and vibration set here take effect before Android O; from O on, the
        // channel settings in postNotification govern them. The vibrate pattern waits 500 ms and
        // then vibrates 100 ms.
        notificationBuilder
                .setShowWhen(true)
                .setColor(Color.BLACK)
                .setContentTitle(name)
                .setContentText(message)
                .setSmallIcon(R.drawable.notification_icon)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setVibrate(new long[] { 500, 100 })
                .setSound(defaultSound)
                .setPriority(Notification.PRIORITY_HIGH);
        return notificationBuilder;
    }

    static void postNotification(Context context, NotificationCompat.Builder notificationBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // These attributes are used only for the channel sound, so they matter only on Android O
        // and later.
        AudioAttributes.Builder b = new AudioAttributes.Builder();
        b.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        b.setUsage(AudioAttributes.USAGE_ALARM);
        AudioAttributes attributes = b.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Default";

            // The user-visible name of the channel
            CharSequence name = "Default";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, name, importance);

            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mChannel.setSound(defaultSound, attributes);
            // If a channel with this id already exists, creating it again does not change its
            // importance, sound or vibration, so later edits to these settings do not reach
            // channels already created.
            mNotificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // Post-increment: the first notification is posted with id 111 and leaves the counter at
        // 112.
        mNotificationManager.notify(notificationId++, notificationBuilder.build());
    }

    private static PendingIntent createContentIntent(Context context, String state) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("STATE_EXTRA", state);
        notificationIntent.putExtra("FROM", "FirebaseMessaging");
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and clears any
        // existing task for it. FLAG_UPDATE_CURRENT makes a pending intent with the same request
        // code take these extras.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the id that postNotification gives this notification, so each one
        // keeps its own PendingIntent and extras.
        return PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createContentIntentForUser(Context context, String state, Integer userId) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("STATE_EXTRA", state);
        notificationIntent.putExtra("FROM", "FirebaseMessaging");
        // This is the only difference from createContentIntent; the request code follows the same
        // scheme.
        notificationIntent.putExtra("USERID", userId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String getAddressFromLocation(Context context, LatLng latLng) {
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        try {
            // At most one result is requested. The first address line is returned; an empty list
            // or an IOException gives the not_found string instead.
            List<Address> address = geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (!address.isEmpty()) {
                return address.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return context.getResources().getString(R.string.not_found);
    }
}
