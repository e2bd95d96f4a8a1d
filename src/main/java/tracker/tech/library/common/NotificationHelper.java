/*
 * Builds and posts the app's notifications: the ongoing foreground notification and two
 * auto-cancelling warnings for disabled GPS and disabled network. On Android O and later, each
 * method first creates its channel and attaches the channel id, since a notification without one
 * is not shown there. Every method catches its own exceptions and logs them, so a failure yields
 * no notification instead of a crash. The fixed ids used with notify are the ones
 * cancelNotification expects.
 */
package tracker.tech.library.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.github.ivbaranov.mli.MaterialLetterIcon;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;

public class NotificationHelper {
    public static final String tag = "NotificationHelper";

    /**
     * Builds, posts and returns the ongoing notification, or returns null if building or posting
     * threw.
     */
    public static Notification buildForegroundNotification(final Context context) {
        Notification.Builder builder = new Notification.Builder(context);

        String appName = context.getString(R.string.application_name);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();

        Notification notification = null;
        try {
            MaterialLetterIcon icon = new MaterialLetterIcon(context);
            icon.setLetter(context.getString(R.string.application_name));
            icon.setLetterColor(Color.WHITE);
            icon.setShapeColor(Color.BLACK);
            // Tapping the notification opens MainActivity through createContentIntent.
            builder.setContentIntent(createContentIntent(context));
            builder.setColor(Color.BLACK)
                    .setStyle(bigTextStyle)
                    .setContentTitle(appName)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setContentText(context.getString(R.string.notification_work_in_foreground));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Not the warnings' channel, which asks for IMPORTANCE_HIGH; a later
                // createNotificationChannel call can lower an existing channel's importance but
                // never raise it.
                String notificationChannelId = context.getString(R.string.application_name);
                NotificationChannel notificationChannel = new NotificationChannel(
                        notificationChannelId,
                        context.getString(R.string.application_name),
                        NotificationManager.IMPORTANCE_LOW
                );
                // A null sound together with disabled lights and vibration makes this
                // low-importance channel silent.
                notificationChannel.setSound(null, null);
                // Configure the notification channel.
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(notificationChannelId);
            }
            notification = builder.build();
            int NOTIFICATION_ID = 9998887;
            // The notification is posted here as well as returned, so it is visible even before
            // any caller uses the returned object.
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception ex) {
            Logger.error(tag, "Exception occurred while getForegroundNotification: " + ex.getMessage());
        }

        return notification;
    }

    /**
     * Posts a high-importance warning whose tap target is the system location-settings screen; it
     * uses id 333333, so reposting replaces the previous warning.
     */
    public static void showGpsDisabledNotification(final Context context) {
        try {
            String content = context.getString(R.string.gps_disabled);

            Notification.Builder builder = new Notification.Builder(context);

            String appName = context.getString(R.string.application_name);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(content);
            MaterialLetterIcon icon = new MaterialLetterIcon(context);
            icon.setLetter(context.getString(R.string.application_name));
            icon.setLetterColor(Color.WHITE);
            icon.setShapeColor(Color.BLACK);

            builder.setShowWhen(true);
            builder.setColor(Color.BLACK)
                    .setStyle(bigTextStyle)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

            builder.setContentIntent(PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    Intent.FLAG_ACTIVITY_NEW_TASK));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The GPS and network warnings share this channel id. Creating a channel that
                // already exists does not raise its importance, so the first creation fixes it.
                String notificationChannelId = "Warnings";
                NotificationChannel notificationChannel = new NotificationChannel(
                        notificationChannelId,
                        "Warnings",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(notificationChannelId);
            }
            notificationManager.notify(333333, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "Ex");
        }
    }

    /**
     * Posts the network warning under id 444444 on the same Warnings channel; unlike the GPS
     * warning, it sets no content intent.
     */
    public static void showNetworkDisabledNotification(final Context context) {
        try {
            String content = context.getString(R.string.network_disabled);

            Notification.Builder builder = new Notification.Builder(context);

            String appName = context.getString(R.string.application_name);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(content);
            MaterialLetterIcon icon = new MaterialLetterIcon(context);
            icon.setLetter(context.getString(R.string.application_name));
            icon.setLetterColor(Color.WHITE);
            icon.setShapeColor(Color.BLACK);

            builder.setShowWhen(true);
            builder.setColor(Color.BLACK)
                    .setStyle(bigTextStyle)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String notificationChannelId = "Warnings";
                NotificationChannel notificationChannel = new NotificationChannel(
                        notificationChannelId,
                        "Warnings",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(notificationChannelId);
            }
            notificationManager.notify(444444, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "Ex");
        }
    }

    /**
     * Pass 9998887 for the foreground notification, 333333 for the GPS warning or 444444 for the
     * network warning.
     */
    public static void cancelNotification(Context context, int id) {
        // The application context is used for the system service, so the caller's context can be
        // any component.
        Context appContext = context.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
     * refreshes its extras on each call.
     */
    private static PendingIntent createContentIntent(final Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Open the main screen in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
