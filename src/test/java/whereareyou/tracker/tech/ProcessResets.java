package whereareyou.tracker.tech;

import com.cloudinary.android.MediaManager;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps one class loader for all tests, while each test creates the application anew:
 * after every test this clears the process-wide singletons that the application's onCreate sets up
 * once per process, as a new process would have them. Registered in robolectric.properties.
 */
@Implements(MediaManager.class)
public class ProcessResets {
    @Resetter
    public static void reset() {
        ReflectionHelpers.setStaticField(MediaManager.class, "_instance", null);
        ReflectionHelpers.setStaticField(tracker.tech.library.network.FamilyNetworkManager.class, "instance", null);
        tracker.tech.library.network.FamilyNetworkManager.canSend = true;
        for (Class<?> c : new Class<?>[]{tracker.tech.library.TrackerController.class,
                tracker.tech.library.common.AppPreferences.class, tracker.tech.library.storage.EventPoster.class,
                tracker.tech.library.storage.EventDatabase.class, tracker.tech.library.firebase.AnalyticsTracker.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(whereareyou.tracker.tech.activities.main.MainMapFragment.class, "instance", null);
        TestBackend.clear();
    }
}
