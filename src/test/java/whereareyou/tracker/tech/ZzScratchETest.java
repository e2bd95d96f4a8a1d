package whereareyou.tracker.tech;

import static org.junit.Assert.*;
import android.content.Context;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.*;
import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.models.*;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.*;
import whereareyou.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchETest {
    @BeforeClass public static void b() { TestBackend.server(); }
    Object call(java.util.function.Consumer<ResultHandler> c) {
        Object[] o = new Object[1];
        c.accept(new ResultHandler() { public void onResponse(ApiResponse r) { o[0] = r.getData(); } public void onError(ApiError e) { o[0] = "ERR " + e.getMessage(); } });
        TestBackend.await(() -> o[0] != null); return o[0];
    }
    @Test public void flow() {
        Context ctx = RuntimeEnvironment.getApplication();
        BackendServer.User bob = TestBackend.register(ctx, "Bob", "+15550002");
        String bobKey = AppPreferences.getInstance(ctx).getSecretKey();
        BackendServer.User ann = TestBackend.register(ctx, "Ann", "+15550001");
        assertEquals(ann.key, AppPreferences.getInstance(ctx).getSecretKey());
        assertEquals(String.valueOf(ann.id), AppPreferences.getInstance(ctx).getUserId());
        FamilyNetworkManager f = FamilyNetworkManager.getInstance(ctx);
        ResponceSubscribeByPhone r = (ResponceSubscribeByPhone) call(h -> f.subscribeByPhone("+15550002", h));
        assertEquals(0, r.getPhones().length);
        List<UserInfo> inv = (List<UserInfo>) call(h -> f.getRequestSubscribeUsers(ann.key, h));
        assertEquals("Bob", inv.get(0).getName());
        AppPreferences.getInstance(ctx).setSecretKey(bobKey);
        List<UserInfo> fol = (List<UserInfo>) call(h -> f.getFollowers(h));
        assertEquals("Ann", fol.get(0).getName());
        assertEquals("ok", call(h -> f.confirmSubscribe(Integer.parseInt(fol.get(0).getUserId()), true, h)));
        bob.fixes.size();
        f.sendEvents(Collections.singletonList(new RequestLocation(bobKey, 50, 30, 0.5, "2024-01-01T10:00:00", 5, 0, "Unknown")), new ArrayList<>());
        TestBackend.await(() -> bob.fixes.size() == 1);
        assertTrue(call(h -> f.setName("Bobby", bobKey, h)) != null);
        assertEquals("Bobby", bob.name);
        f.sendPushId(String.valueOf(bob.id), "tok");
        TestBackend.await(() -> "tok".equals(bob.pushId));
        UserWithLocation uwl = (UserWithLocation) call(h -> f.getSubscribeUsersWithLocation(ann.key, h));
        assertEquals("Bobby", uwl.getUserInfoList().get(0).getName());
        assertEquals(0.5, uwl.getLastLocationList().get(0).getBattery(), 0);
        assertEquals("2024-01-01T10:00:00", uwl.getLastLocationList().get(0).getTime());
        AppPreferences.getInstance(ctx).setSecretKey(ann.key);
        assertEquals(0, ((List<?>) call(h -> f.getPopularPlaces(String.valueOf(bob.id), h))).size());
        assertEquals(1, ((List<?>) call(h -> f.getFriends(ann.key, h))).size());
        assertTrue(call(h -> f.pushDisableGps(h)) != null);
        assertTrue(ann.gpsOff);
    }
}
