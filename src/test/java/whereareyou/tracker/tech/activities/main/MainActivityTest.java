package whereareyou.tracker.tech.activities.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tracker.tech.library.common.AppPreferences;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @Test
    public void smoke() {
        BackendServer.User me = TestBackend.register(app, "Ann", "+15550001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences.getInstance(app).setNeedRateShow(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainMapFragment fragment = MainMapFragment.MapNavigation.getInstance();
        TestBackend.await(() -> fragment.adapter.getItemCount() > 0);
        System.out.println("ITEMS " + fragment.adapter.getItemCount());
    }
}
