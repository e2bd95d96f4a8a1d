/*
 * After each test, nulls the cached static singletons through reflection, using their field names,
 * and empties the shared test backend. The next test then builds everything again from a new
 * application. The provider declares no shadows and no packages, so reset is its only effect.
 */
package whereareyou.tracker.tech;

import com.cloudinary.android.MediaManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Robolectric keeps one class loader for all tests, while each test creates the application anew:
 * after every test this clears the process-wide singletons that the application's onCreate sets up
 * once per process, as a new process would have them. Robolectric finds it as a ShadowProvider
 * (META-INF/services), the hook through which it resets state between tests.
 */
public class ProcessResets implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        // The fields are found by their string names. If a library renames one, setStaticField
        // throws and every test fails at reset.
        ReflectionHelpers.setStaticField(MediaManager.class, "_instance", null);
        ReflectionHelpers.setStaticField(com.evernote.android.job.JobManager.class, "instance", null);
        ReflectionHelpers.setStaticField(tracker.tech.library.network.FamilyNetworkManager.class, "instance", null);
        // This flag sits outside the instance, so nulling instance alone would carry its last
        // value into the next test.
        tracker.tech.library.network.FamilyNetworkManager.canSend = true;
        for (Class<?> c : new Class<?>[]{tracker.tech.library.TrackerController.class,
                tracker.tech.library.common.AppPreferences.class, tracker.tech.library.storage.EventPoster.class,
                tracker.tech.library.storage.EventDatabase.class, tracker.tech.library.firebase.AnalyticsTracker.class}) {
            // Each of these classes keeps its singleton in a static field named instance.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(whereareyou.tracker.tech.activities.main.MainMapFragment.class, "instance", null);
        // Only the server's data is emptied. The server keeps running, so the backend.url set
        // earlier stays valid for later test classes.
        TestBackend.clear();
    }

    @Override
    public String[] getProvidedPackageNames() {
        // An empty array asks Robolectric to instrument no extra packages for this provider.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
