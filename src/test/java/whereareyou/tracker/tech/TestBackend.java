/*
 * Drives the shared BackendServer through the app's own FamilyNetworkManager, so tests create
 * users, friendships and location fixes the same way the app sends them. Each request waits in
 * call or await, which run the Robolectric main looper where the answers are delivered. They
 * return only once the OkHttp dispatcher behind the manager's static retrofit has no running
 * calls. befriend switches the secret key stored in AppPreferences for its requests and then puts
 * the earlier key back.
 */
package whereareyou.tracker.tech;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.RequestLocation;
import tracker.tech.library.network.models.ResponceRegistration;
import whereareyou.backend.BackendServer;

/**
 * The one backend stand-in of this JVM. Call {@link #server()} in a @BeforeClass: it starts the
 * server on a free port and sets backend.url before the first FamilyNetworkManager is built.
 * ProcessResets empties it after every test.
 */
public final class TestBackend {
    /**
     * Lives for the whole JVM and is never stopped; between tests it is only cleared.
     */
    private static BackendServer server;

    /**
     * Synchronized so that two test classes cannot start two servers. backend.url is set only on
     * the first start, so a later call does not overwrite a value a test has changed.
     */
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
        // The field is null until server() has run, and then there is nothing to clear.
        if (server != null) server.clear();
    }

    /** Registers through the app's own FamilyNetworkManager.register, which stores the secret key,
     * user id and QR code in AppPreferences; answers the server's record of the new user. */
    public static BackendServer.User register(Context context, String name, String phone) {
        // Makes sure the server exists before the server field is read two lines below.
        server();
        ApiResponse answer = call(h -> FamilyNetworkManager.getInstance(context).register(name, null, phone, h));
        // The secret key from the registration answer looks up the server's own record. That
        // record carries the key, id, phone and fixes that befriend and postFix use.
        return server.user(((ResponceRegistration) answer.getData()).getSecretKey());
    }

    /** The asker asks for the approver's phone and the approver approves, both through
     * FamilyNetworkManager; the stored secret key is switched for the calls and then put back. */
    public static void befriend(Context context, BackendServer.User asker, BackendServer.User approver) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        // The current key is kept so that the user who is signed in stays the same after both
        // requests.
        String key = preferences.getSecretKey();
        preferences.setSecretKey(asker.key);
        call(h -> FamilyNetworkManager.getInstance(context).subscribeByPhone(approver.phone, h));
        preferences.setSecretKey(approver.key);
        call(h -> FamilyNetworkManager.getInstance(context).confirmSubscribe(asker.id, true, h));
        preferences.setSecretKey(key);
    }

    /** Posts one fix for the user through FamilyNetworkManager.sendEvents (users/PostLocations). */
    public static void postFix(Context context, BackendServer.User user, double latitude, double longitude, double battery, String recordDate) {
        // Counts the fixes before posting; the wait ends when the server's list grows past it, for
        // example from 2 to 3. sendEvents takes no handler, so the server's list is the only sign
        // that the post arrived.
        int count = user.fixes.size();
        FamilyNetworkManager.getInstance(context).sendEvents(Collections.singletonList(new RequestLocation(
                user.key, latitude, longitude, battery, recordDate, 5, 0, "Unknown")), new ArrayList<>());
        await(() -> user.fixes.size() > count);
    }

    /** Runs one FamilyNetworkManager call and waits for its answer; an error fails the test. */
    private static ApiResponse call(Consumer<ResultHandler> request) {
        // A one-element array, because the anonymous handler cannot assign a local variable. It
        // ends up holding either the ApiResponse or the ApiError.
        Object[] outcome = new Object[1];
        request.accept(new ResultHandler() {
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
        // An error becomes an AssertionError carrying the server's message, which fails the test
        // that called the helper.
        if (outcome[0] instanceof ApiError) throw new AssertionError(((ApiError) outcome[0]).getMessage());
        return (ApiResponse) outcome[0];
    }

    /**
     * Runs the main looper, where network answers are delivered, until done holds and no call is
     * in flight (10 s at most): a late answer would reach the next test's start.
     */
    public static void await(BooleanSupplier done) {
        // The deadline is checked once per pass, so a condition that never holds fails after about
        // ten seconds.
        long end = System.currentTimeMillis() + 10000;
        // Both parts are needed: checking done alone could return while a further request from the
        // same step is still running.
        while (!done.getAsBoolean() || callsInFlight() > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
            // Runs the tasks already posted to the main looper. The short sleep gives OkHttp's
            // threads time to finish and post their answers.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int callsInFlight() {
        // Read by reflection from the manager's static field. It is null before any manager has
        // built a client, and that counts as nothing in flight.
        Retrofit retrofit = ReflectionHelpers.getStaticField(FamilyNetworkManager.class, "retrofit");
        // The cast assumes Retrofit's call factory is an OkHttpClient. runningCallsCount counts
        // only executing calls, not calls still waiting in the dispatcher's queue.
        return retrofit == null ? 0 : ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }
}
