/*
 * Runs the tracking library's receivers and services under Robolectric the way the platform would
 * trigger them, then checks the effects. These are services started, alarms scheduled,
 * notifications posted or removed, preferences written, and data that reached the server held by
 * TestBackend. Platform state is shared through the Robolectric application. For that reason,
 * locationServiceStarted drains the queue of started services and the watchdog check cancels the
 * alarm it inspects, so one test can check the same effect twice. Users are registered through
 * TestBackend, and their posted fixes are read back from the same server.
 */
package tracker.tech.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tracker.tech.library.broadcast.ActivityRecognitionBroadcast;
import tracker.tech.library.broadcast.ActivityRecognitionService;
import tracker.tech.library.broadcast.BootReceiver;
import tracker.tech.library.broadcast.GeofenceTransitionService;
import tracker.tech.library.broadcast.MyFamilyAlarmReceiver;
import tracker.tech.library.broadcast.MyFamilyReceiver;
import tracker.tech.library.broadcast.ServiceCheckReceiver;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.event.MyFamilyEvent;
import tracker.tech.library.firebase.GCMIIDListenerService;
import tracker.tech.library.firebase.HyperTrackFirebaseMessagingService;
import tracker.tech.library.models.LocationData;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.service.BackgroundService;
import tracker.tech.library.service.GeoSenderService;
import tracker.tech.library.service.LocationService;
import tracker.tech.library.storage.EventDatabase;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.main.MainMapFragment;

/**
 * The background tracking jobs, each started where the app starts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Touches the shared server once before any test of the class; fixes and the awaits read
        // users from the same server() object.
        TestBackend.server();
    }

    private BackendServer.User me() {
        // Registers the user through the app's context; the returned key and id are what the tests
        // look up on the server and in EventDatabase.
        return TestBackend.register(app, "Ann", "+15550001");
    }

    private List<BackendServer.Fix> fixes(BackendServer.User user) {
        return TestBackend.server().user(user.key).fixes;
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // 10 m accuracy keeps the fix under the 100 m limit that the coarse-fix check in
        // locationServicePostsOneFixThenStops relies on.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void setGpsAndNetwork(boolean on) {
        // GPS and connectivity switch together, so a test sees either both available or both gone.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // A null active network info is how Robolectric models having no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Drains the started services, answering whether LocationService was among them. */
    private boolean locationServiceStarted() {
        boolean found = false;
        // Each call empties the queue, so a test calls it first to forget earlier starts and then
        // sees only the starts that follow.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            found |= LocationService.class.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    /** LocationService was started and the next watchdog alarm is due in 5 minutes (then cancelled). */
    private void assertTrackingStartedAndWatchdogArmed() {
        assertTrue(locationServiceStarted());
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // 5 x 60 x 1000 = 300000 ms from now, with 2000 ms allowed for the time the code under
        // test takes.
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000, alarm.getTriggerAtMs(), 2000);
        assertEquals(MyFamilyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Cancelling leaves the next peek to an alarm armed later, so a test can check re-arming
        // twice.
        alarms.cancel(alarm.operation);
    }

    @Test
    public void appStartInitialisesOnceAndStartsTracking() {
        TrackingManager manager = TrackerController.getInstance().component;
        // The component already exists with the application as its context before this test calls
        // init.
        assertSame(app, manager.context);
        TrackerController.getInstance().init(app);
        // After init the tracker is that same component, so init did not build a second one.
        assertSame(manager, TrackerController.getInstance().tracker);
        assertTrackingStartedAndWatchdogArmed();
    }

    @Test
    public void locationServicePostsOneFixThenStops() {
        BackendServer.User me = me();
        // Sticky, so whatever reads the battery later still gets level 57 of scale 100, which the
        // fix carries as 0.57.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The service counts as running, as it does on a device while its own onCreate runs.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // Runs queued main-thread work; the service must still be running, since no fix has
        // arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(52.1, 4.3));
        // Waits until the service has stopped itself and the server holds exactly one fix.
        TestBackend.await(() -> shadowOf(service.get()).isStoppedBySelf() && fixes(me).size() == 1);
        BackendServer.Fix posted = fixes(me).get(0);
        assertEquals(52.1, posted.latitude, 1e-6);
        assertEquals(0.57, posted.battery, 1e-6);
        // The fix was also stored locally under the user's id as a string.
        assertTrue(EventDatabase.getInstance(app).countEvents(String.valueOf(me.id)) > 0);

        // a fix coarser than 100 m is neither stored nor posted, and its service still stops
        ServiceController<LocationService> coarse = Robolectric.buildService(LocationService.class).create();
        Location far = fix(52.2, 4.4);
        far.setAccuracy(150);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(far);
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> true);
        assertTrue(shadowOf(coarse.get()).isStoppedBySelf());
        coarse.destroy();
        // Still the one fix, and the last recorded location is still the first fix's 52.1, so the
        // coarse fix changed neither.
        assertEquals(1, fixes(me).size());
        assertEquals(52.1, AppPreferences.getInstance(app).getLastRecordedLocation().getLatLng().latitude, 1e-6);
    }

    @Test
    public void watchdogWarnsClearsAndRearms() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        setGpsAndNetwork(false);
        // With GPS and network off, the alarm receiver posts both notifications, 333333 and
        // 444444.
        new MyFamilyAlarmReceiver().onReceive(app, new Intent());
        assertNotNull(shadowOf(notifications).getNotification(333333));
        assertNotNull(shadowOf(notifications).getNotification(444444));

        setGpsAndNetwork(true);
        // With both back on, the check receiver removes the two notifications and restarts
        // tracking.
        new ServiceCheckReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(notifications).getNotification(333333));
        assertNull(shadowOf(notifications).getNotification(444444));
        assertTrackingStartedAndWatchdogArmed();
    }

    @Test
    public void geofenceEventFlushesStoredEvents() {
        BackendServer.User me = me();
        // A stored event with battery 80; the posted fix later shows it as 0.8.
        LocationData data = new LocationData(fix(40.0, -3.0), "GPS", 80);
        List<MyFamilyEvent> events = new ArrayList<>();
        events.add(new MyFamilyEvent(String.valueOf(me.id), "location.changed", data, data.getTime(), 80));
        EventDatabase.getInstance(app).saveEvents(events);

        // With the extra 1000 under GeofencingEvent's class name, FamilyNetworkManager.canSend
        // must stay true, which the test reads as no send in progress.
        new GeofenceTransitionService().onReceive(app, new Intent().putExtra(GeofencingEvent.class.getName(), 1000));
        assertTrue("an errored geofence event sends nothing", FamilyNetworkManager.canSend);

        // An intent without that extra makes the service flush the stored event to the server.
        new GeofenceTransitionService().onReceive(app, new Intent());
        TestBackend.await(() -> fixes(me).size() == 1);
        assertEquals(40.0, fixes(me).get(0).latitude, 1e-6);
        assertEquals(0.8, fixes(me).get(0).battery, 1e-6);
        // canSend turning true again marks the end of the send, after which the row count is read.
        TestBackend.await(() -> FamilyNetworkManager.canSend);
        assertEquals("the accepted event is stored again in its own row", 1,
                EventDatabase.getInstance(app).countEvents(String.valueOf(me.id)));
    }

    @Test
    public void recognisedActivityIsStoredAndCarriedByTheNextFix() {
        BackendServer.User me = me();
        // WALKING with confidence 80; both time arguments are 0.
        new ActivityRecognitionService().onReceive(app, new Intent().putExtra(ActivityRecognitionResult.class.getName(),
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 0, 0)));
        assertEquals("walking", AppPreferences.getInstance(app).getLastRecordedActivity());
        assertEquals(80, AppPreferences.getInstance(app).getLastRecordedActivityConfidence());
        // A new LocationService picks up the stored activity for the fix it posts.
        Robolectric.buildService(LocationService.class).create();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(48.8, 2.3));
        TestBackend.await(() -> fixes(me).size() == 1);
        assertEquals("walking", fixes(me).get(0).activity);

        // Drains earlier starts so the later check sees only the start caused by the transition.
        locationServiceStarted();
        new ActivityRecognitionBroadcast().onReceive(app, new Intent().putExtra(ActivityTransitionResult.class.getName(),
                new ActivityTransitionResult(Collections.singletonList(new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, 0, 0)))));
        assertEquals("automotive", AppPreferences.getInstance(app).getLastRecordedActivity());
        // A transition event carries no confidence, and the stored value becomes 100.
        assertEquals(100, AppPreferences.getInstance(app).getLastRecordedActivityConfidence());
        assertTrackingStartedAndWatchdogArmed();
    }

    @Test
    public void backgroundServiceEndsTheExecutorOfEachStart() {
        ServiceController<GeoSenderService> service = Robolectric.buildService(GeoSenderService.class, new Intent()).create();
        // Two starts, with ids 1 and 2, on one service instance.
        service.startCommand(0, 1).startCommand(0, 2);
        // Read by reflection, so renaming BackgroundService's static field executors breaks this
        // test.
        Map<?, ?> executors = ReflectionHelpers.getStaticField(BackgroundService.class, "executors");
        // Empty means each start's executor was removed once its work ended.
        assertTrue(executors.isEmpty());
    }

    @Test
    public void powerSaveReceiverStaysWhenTheLastActivityStopsAfterTheNextResumed() {
        new PowerSaveModeTracker(app, AppPreferences.getInstance(app));
        // The first activity is paused, a second is resumed, and only then does the first stop, as
        // when moving from one screen to the next.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup().pause();
        Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        // A receiver for ACTION_POWER_SAVE_MODE_CHANGED must still be registered after that stop.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)).isEmpty());
    }

    @Test
    public void bootAndRestartReceiversEnableTracking() {
        locationServiceStarted();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // BOOT_COMPLETED alone starts no LocationService.
        assertFalse(locationServiceStarted());
        // The receiver's other action does start tracking and arms the watchdog.
        new BootReceiver().onReceive(app, new Intent("com.hypertrack:StartServiceAlarm"));
        assertTrackingStartedAndWatchdogArmed();
        // MyFamilyReceiver starts tracking even for an empty intent.
        new MyFamilyReceiver().onReceive(app, new Intent());
        assertTrackingStartedAndWatchdogArmed();
    }

    @Test
    public void newPushTokensReachTheBackend() {
        BackendServer.User me = me();
        // The NEW_TOKEN action with token fcm-1 reaches the messaging service as a started
        // command.
        Robolectric.buildService(HyperTrackFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-1")).create().startCommand(0, 1);
        TestBackend.await(() -> "fcm-1".equals(TestBackend.server().user(me.key).pushId));
        // The token is stored in preferences as well as sent to the server.
        assertEquals("fcm-1", AppPreferences.getInstance(app).getFirebaseToken());

        Robolectric.buildService(GCMIIDListenerService.class).create().startCommand(0, 1);
        // Whatever token FirebaseInstanceId now returns is the one the server must end up with.
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        TestBackend.await(() -> refreshed.equals(TestBackend.server().user(me.key).pushId));
    }

    private void push(String... keyValues) {
        Intent intent = new Intent();
        // keyValues must have an even length; each pair becomes one string extra.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(HyperTrackFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void locationRequestPushWithGpsOffTellsTheBackendAndForcesAFix() {
        BackendServer.User me = me();
        // Only GPS is turned off; the network is left as it is.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationServiceStarted();
        // A push of type 0 from user Bob must both start LocationService and set the user's gpsOff
        // flag on the server.
        push("type", "0", "user", "Bob");
        assertTrue(locationServiceStarted());
        TestBackend.await(() -> TestBackend.server().user(me.key).gpsOff);
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheMainScreen() {
        List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(MainMapFragment.MapNavigation.getUpdateAction()));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        push("type", "8", "user", "Bob");
        // Running the main looper delivers the local broadcast before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates.size());
        // Right after each push, the test reads the notification at notificationId - 1.
        Notification request = shadowOf(notifications).getNotification(HyperTrackFirebaseMessagingService.notificationId - 1);
        assertEquals("Default", request.getChannelId());
        Intent opened = shadowOf(request.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("FRIENDS", opened.getStringExtra("STATE_EXTRA"));

        // Push extras are all strings; userId "7" reaches the opened intent as the int 7.
        push("type", "12", "user", "Bob", "userId", "7", "latitude", "1.0", "longitude", "2.0",
                "dist", "2500", "maxSpeed", "5");
        Notification trip = shadowOf(notifications).getNotification(HyperTrackFirebaseMessagingService.notificationId - 1);
        opened = shadowOf(trip.contentIntent).getSavedIntent();
        assertEquals("MAINtoHISTORY", opened.getStringExtra("STATE_EXTRA"));
        assertEquals(7, opened.getIntExtra("USERID", 0));

        // each notification keeps its own extras when a later one is posted
        push("type", "3", "user", "Cid", "userId", "8", "ArriveZone", "Home");
        assertEquals(7, shadowOf(trip.contentIntent).getSavedIntent().getIntExtra("USERID", 0));
        assertEquals("FRIENDS", shadowOf(request.contentIntent).getSavedIntent().getStringExtra("STATE_EXTRA"));
    }
}
