package whereareyou.tracker.tech;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.ResponceRegistration;
import whereareyou.backend.BackendServer;

/**
 * The one backend stand-in of this JVM. Call {@link #server()} in a @BeforeClass: it starts the
 * server on a free port and sets backend.url before the first FamilyNetworkManager is built.
 * ProcessResets empties it after every test.
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("backend.url", server.url());
        }
        return server;
    }

    static synchronized void clear() {
        if (server != null) server.clear();
    }

    /** Registers through the app's own FamilyNetworkManager.register, which stores the secret key,
     * user id and QR code in AppPreferences; answers the server's record of the new user. */
    public static BackendServer.User register(Context context, String name, String phone) {
        server();
        Object[] outcome = new Object[1];
        FamilyNetworkManager.getInstance(context).register(name, null, phone, new ResultHandler() {
            @Override
            public void onResponse(ApiResponse result) {
                outcome[0] = result;
            }

            @Override
            public void onError(ApiError error) {
                outcome[0] = error;
            }
        });
        await(() -> outcome[0] != null);
        if (outcome[0] instanceof ApiError) throw new AssertionError(((ApiError) outcome[0]).getMessage());
        return server.user(((ResponceRegistration) ((ApiResponse) outcome[0]).getData()).getSecretKey());
    }

    /** Runs the main looper, where network answers are delivered, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
