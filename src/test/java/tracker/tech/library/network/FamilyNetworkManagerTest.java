/*
 * Checks how FamilyNetworkManager reports two kinds of failure to a ResultHandler: a request with
 * a secret key the backend does not know, and a request to a port where nothing listens. Each test
 * passes an Outcome to one manager call and then blocks in Outcome.await. That method runs the
 * main looper through TestBackend until the handler has stored something and no request is still
 * running. The backend is started once per class, before any manager is built, so backend.url
 * already points at it.
 */
package tracker.tech.library.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FamilyNetworkManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /** Collects what reaches the handler: the data, or the error's message. */
    private static class Outcome implements ResultHandler {
        /**
         * Stays null until the handler stores an answer, and await depends on that. A response
         * whose data is null would leave it null, and await would then time out after ten seconds.
         */
        Object value;

        @Override
        public void onResponse(ApiResponse result) {
            value = result.getData();
        }

        @Override
        public void onError(ApiError error) {
            value = error.getMessage();
        }

        Object await() {
            // TestBackend.await also waits until no request is in flight, so an answer from this
            // test cannot arrive while the next test runs.
            TestBackend.await(() -> value != null);
            return value;
        }
    }

    @Test
    public void unknownKeyIsRefused() {
        // The refused call comes back as an HTTP error: a null body on Retrofit's Call path, an
        // error on the Rx path that MainPresenter's location load takes.
        Outcome friends = new Outcome();
        FamilyNetworkManager.getInstance(context).getRequestSubscribeUsers("no-such-key", friends);
        assertEquals(context.getString(R.string.bad_response), friends.await());

        Outcome locations = new Outcome();
        FamilyNetworkManager.getInstance(context).getSubscribeUsersWithLocation("no-such-key", locations);
        assertEquals(context.getString(R.string.bad_request), locations.await());
    }

    @Test
    public void unreachableServerIsBadRequest() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
        // listening there, so the manager's connection attempt fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + port + "/");
        try {
            FamilyNetworkManager manager = FamilyNetworkManager.getInstance(context);
            // The property is changed before initRetrofit, so the client rebuilt here is the one
            // aimed at the closed port.
            manager.initRetrofit();
            Outcome registration = new Outcome();
            manager.register("Ann", null, "+15550001", registration);
            assertEquals(context.getString(R.string.bad_request), registration.await());
        } finally {
            // This runs in finally, so a failed assertion still restores the shared backend's
            // address for the tests that follow.
            System.setProperty("backend.url", TestBackend.server().url());
        }
    }
}
