/*
 * Exercises MainActivity, its map fragment and the add-friend panel against the shared
 * BackendServer, with the app's own FamilyNetworkManager making every request. Tests first build
 * their data through TestBackend and call, then start the activity. They wait in awaitMap until
 * the friends list has items and the loading layer is gone. Cards are read from the fragment's
 * adapter, markers from the GoogleMap that the map fragment hands over, and dialogs and toasts
 * from Robolectric's shadows.
 */
package whereareyou.tracker.tech.activities.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.UserInfo;
import tracker.tech.library.service.LocationService;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.places.PlacesFragment;
import whereareyou.tracker.tech.country.CountryRepository;
import whereareyou.tracker.tech.activities.settings.SettingsFragment;
import whereareyou.tracker.tech.dialogs.FriendInviteDialog;
import whereareyou.tracker.tech.dialogs.FriendRequestDialog;
import whereareyou.tracker.tech.dialogs.NoNetworkDialog;
import whereareyou.tracker.tech.dialogs.WelcomeDialog;

/** The main screen, its friends map and the add-friend panel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * No registered user has this number, so Ann's request to it shows up as an invite card.
     */
    private static final String NOBODY = "+12015550109";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);
    /**
     * Each test registers the users it needs; me must be set before call is used, because call
     * restores me's key afterwards.
     */
    private BackendServer.User me, bob, cid;
    private MainActivity activity;
    private MainMapFragment fragment;
    private GoogleMap map;

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /** Calls the backend through the app's FamilyNetworkManager as the given user. */
    private Object call(BackendServer.User as, BiConsumer<FamilyNetworkManager, ResultHandler> request) {
        // The stored key decides who the request is sent as. It is switched to the given user here
        // and put back to me's key once the answer has arrived.
        prefs.setSecretKey(as.key);
        Object[] result = new Object[1];
        request.accept(FamilyNetworkManager.getInstance(app), new ResultHandler() {
            @Override
            public void onResponse(ApiResponse response) {
                // Success stores only the data and failure stores the ApiError itself, so callers
                // either compare the data, such as an empty list, or check for an error.
                result[0] = response.getData();
            }

            @Override
            public void onError(ApiError error) {
                result[0] = error;
            }
        });
        TestBackend.await(() -> result[0] != null);
        prefs.setSecretKey(me.key);
        return result[0];
    }

    private void fix(BackendServer.User user, double battery) {
        // Current UTC time without a zone suffix, so the fix is fresh when the map compares it
        // with now.
        String now = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        // Ann is placed at 53.90, 27.56 and everyone else at 52.52, 13.40. Battery is a fraction:
        // 0.8 later shows as the marker title "80".
        TestBackend.postFix(app, user, user == me ? 53.90 : 52.52, user == me ? 27.56 : 13.40, battery, now);
    }

    /** Ann (me, registered last) with a friend Bob, a request from Cid and an invite to NOBODY. */
    private void world() {
        // Ann registers last, so the secret key and user id that register stores in AppPreferences
        // are hers when the activity starts.
        bob = TestBackend.register(app, "Bob", "+12015550102");
        cid = TestBackend.register(app, "Cid", "+12015550103");
        me = TestBackend.register(app, "Ann", "+12015550101");
        TestBackend.befriend(app, me, bob);
        // Ann's request to NOBODY yields an invite card, and Cid's request to Ann yields a request
        // card on her list.
        call(me, (m, h) -> m.subscribeByPhone(NOBODY, h));
        call(cid, (m, h) -> m.subscribeByPhone(me.phone, h));
        fix(me, 0.5);
        fix(bob, 0.8);
    }

    /** MainActivity with the location permission, past the welcome, its friends and locations loaded. */
    private void start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets the value the welcome dialog's OK leaves behind, as the first test checks, so no
        // welcome flow interrupts the other tests.
        prefs.setNeedRateShow(1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitMap();
    }

    private void awaitMap() {
        // The fragment is read from its static getInstance. The map arrives asynchronously through
        // the callback, which fills the map field.
        fragment = MainMapFragment.MapNavigation.getInstance();
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map = m);
        // Position 0 of the adapter is the add-friend item, so a count above 0 with the loading
        // layer gone is taken as loaded.
        TestBackend.await(() -> fragment.adapter.getItemCount() > 0 && fragment.loadingLayout.getVisibility() == View.GONE);
    }

    private List<String> cards() {
        List<String> cards = new ArrayList<>();
        // Starts at 1 to skip the add-friend item. Friends are listed by name and every other card
        // by phone, for example "Friend Bob" or "InviteFriend +12015550109".
        for (int i = 1; i < fragment.adapter.getItemCount(); i++) {
            UserInfo user = fragment.adapter.getUser(i);
            cards.add(user.getType() + " " + (user.getType() == UserInfo.TypeCard.Friend ? user.getName() : user.getPhone()));
        }
        return cards;
    }

    private void clickCard(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewUsers);
        // Scrolling first lets the holder be bound, since findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Marker marker(BackendServer.User user) {
        for (Marker marker : map.getMarkers()) {
            // Markers carry their user's id as a string tag, which is how a user's marker is found
            // here.
            if (String.valueOf(user.id).equals(marker.getTag())) return marker;
        }
        return null;
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit before the container is looked
        // up.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Dialog shownDialog(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow keeps every dialog that was shown, including dismissed ones, so only a
            // dialog that is still showing counts.
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

    @Test
    public void mainScreenAsksForLocationWelcomesAndSwitchesTabs() throws InterruptedException {
        // Only Ann exists here, with no friends, no granted permission and no rate-show value set,
        // so the welcome and permission flows both run.
        me = TestBackend.register(app, "Ann", "+12015550101");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitMap();
        // with no friends the add-friend panel shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_first_friend_view).getVisibility());

        shownDialog(WelcomeDialog.class).findViewById(R.id.dialog_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs.getNeedRateShow());
        shownDialog(NoNetworkDialog.class).findViewById(R.id.dialog_ok_button).performClick();
        // Closing the network dialog leads to the location permission request with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        while (shadowOf(app).getNextStartedService() != null) ;
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.Places);
        assertTrue(shown() instanceof PlacesFragment);
        nav.setSelectedItemId(R.id.Premium);
        assertTrue(shown().getClass().getSimpleName().startsWith("Premium"));
        nav.setSelectedItemId(R.id.Settings);
        // the premium timer's next tick reaches the main thread after the switch, and is dropped
        Thread.sleep(1100);
        assertTrue(shown() instanceof SettingsFragment);
        // back without a map goes to the Friends tab
        activity.onBackPressed();
        assertTrue(shown() instanceof MainMapFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void friendsMapShowsCardsAndMarkersAndReloads() {
        world();
        start();
        // The order is Cid's request, Ann's own card named Me, Bob as a friend, and the invite to
        // NOBODY.
        assertEquals("[RequestFriend " + cid.phone + ", Friend Me, Friend Bob, InviteFriend " + NOBODY + "]", cards().toString());
        Marker bobs = marker(bob);
        // Bob's 0.8 shows as "80", and the snippet reads 0 minutes ago because the fix was just
        // posted.
        assertEquals("80", bobs.getTitle());
        assertEquals("0 " + app.getString(R.string.min_ago), bobs.getSnippet());
        assertEquals("50", marker(me).getTitle());

        fix(bob, 0.6);
        // Advances the main looper's clock by ten seconds, which lets the fragment's timed reload
        // pick up the 60 % fix without any broadcast.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestBackend.await(() -> "60".equals(marker(bob).getTitle()));
        fix(bob, 0.7);
        // The update broadcast starts a reload directly, without waiting for the timer.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainMapFragment.MapNavigation.getUpdateAction()));
        TestBackend.await(() -> "70".equals(marker(bob).getTitle()));

        // back closes the open add-friend panel first, then leaves
        clickCard(0);
        View panel = activity.findViewById(R.id.add_first_friend_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAfterFriendsIsSelectedAgain() {
        bob = TestBackend.register(app, "Bob", "+12015550102");
        me = TestBackend.register(app, "Ann", "+12015550101");
        TestBackend.befriend(app, me, bob);
        start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Friends);
        ShadowLooper.idleMainLooper();
        awaitMap();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkError() {
        me = TestBackend.register(app, "Ann", "+12015550101");
        // With no active network the app treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network unavailable", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void tappingAFriendMovesTheCameraAndShowsItsMarker() {
        world();
        // This second fix for Ann replaces world's 0.5, so her marker reads 10.
        fix(me, 0.1);
        start();
        // Position 3 is Bob: 1 is Cid's request, 2 is Ann's own card, 3 is Bob.
        clickCard(3);
        assertEquals(marker(bob).getPosition(), map.getCameraPosition().target);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);
        View mapView = fragment.getChildFragmentManager().findFragmentById(R.id.mapContainer).getView();
        // The info window of the selected marker shows its battery with a percent sign.
        assertEquals("80 %", ((TextView) mapView.findViewById(R.id.tvTitle)).getText().toString());
        // under 20 % the window shows no battery icon, not the one of the marker before
        marker(me).showInfoWindow();
        assertEquals("10 %", ((TextView) mapView.findViewById(R.id.tvTitle)).getText().toString());
        assertNull(((ImageView) mapView.findViewById(R.id.batteryView)).getDrawable());

        // Clicking a marker makes its user the fragment's selected user.
        map.clickMarker(marker(me));
        assertEquals(String.valueOf(me.id), fragment.getSelectedUser().getUserId());
    }

    private void search(String digits) {
        ((EditText) activity.findViewById(R.id.phone_editor_donald)).setText(digits);
        activity.findViewById(R.id.button_search_number).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wrongNumberIsRefused() {
        me = TestBackend.register(app, "Ann", "+12015550101");
        start();
        // Two digits are not a valid number, so a toast refuses it and the backend lists nothing
        // for Ann afterwards.
        search("12");
        assertEquals(app.getString(R.string.registration_number_is_not_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), call(me, (m, h) -> m.getRequestSubscribeUsers(me.key, h)));
    }

    @Test
    public void addingAFriendByNumberInAnotherCountry() {
        me = TestBackend.register(app, "Ann", "+12015550101");
        start();
        TextView prefix = activity.findViewById(R.id.prefixCountry);
        assertEquals("+1", prefix.getText().toString());

        activity.findViewById(R.id.linerCountryDonald).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SearchView) picker.findViewById(R.id.search)).setQuery("germany", false);
        ShadowLooper.idleMainLooper();
        ListView list = picker.findViewById(R.id.listItems);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("+49", prefix.getText().toString());
        Locale before = Locale.getDefault();
        try {
            // Under a Turkish default locale, changing the case of "IT" gives a dotless i. This
            // checks that the flag lookup still finds R.drawable.it. The earlier locale is
            // restored in finally so other tests do not run in Turkish.
            Locale.setDefault(new Locale("tr", "TR"));
            assertEquals(R.drawable.it, CountryRepository.getInstance(app).getFlagResource("IT"));
        } finally {
            Locale.setDefault(before);
        }

        // libphonenumber's example German number. The "+49" is stripped before typing, because the
        // chosen country already supplies that prefix.
        String phone = "+49" + PhoneNumberUtil.createInstance(app).getExampleNumber("DE").getNationalNumber();
        search(phone.substring(3));
        // The request is answered asynchronously, so the wait lasts until a toast appears.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.send_request_successfully), ShadowToast.getTextOfLatestToast());
        // nobody has that number: the SMS invite is offered
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS intent is addressed to the full international number.
        assertEquals(Uri.parse("smsto:" + phone), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").startsWith(app.getString(R.string.invite_to_app)));
        // unpaid: the premium offer opens
        assertEquals(R.id.Premium, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(shown().getClass().getSimpleName().startsWith("Premium"));
    }

    @Test
    public void addingAFriendFromContacts() {
        me = TestBackend.register(app, "Ann", "+12015550101");
        start();
        activity.findViewById(R.id.image_book_contacts).performClick();
        // Tapping the contacts icon asks for READ_CONTACTS with request code 25. Granting it then
        // opens the contact picker for a result with code 7.
        assertEquals(25, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(25, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The cursor is served for this picked-contact URI. Its national number, with Ann's +1
        // prefix, becomes +12015550104, which nobody has, so it ends up as an invite card.
        Uri contact = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(new Object[][]{{"(201) 555-0104"}});
        shadowOf(app.getContentResolver()).setCursor(contact, cursor);
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(contact));
        TestBackend.await(() -> cards().contains("InviteFriend +12015550104"));
    }

    @Test
    public void approvedRequestShowsBothFriends() {
        world();
        start();
        // Position 1 is Cid's request card, whose dialog offers approve.
        clickCard(1);
        shownDialog(FriendRequestDialog.class).findViewById(R.id.approve_button).performClick();
        TestBackend.await(() -> !cards().contains("RequestFriend " + cid.phone));

        // on Cid's map, Ann is now a friend with a marker
        prefs.setUserId(String.valueOf(cid.id));
        prefs.setSecretKey(cid.key);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MainMapFragment.MapNavigation.getUpdateAction()));
        TestBackend.await(() -> cards().contains("Friend Ann") && marker(me) != null);
    }

    @Test
    public void withdrawingAnInvite() {
        world();
        start();
        // Position 4 is the invite to NOBODY, whose dialog offers withdraw.
        clickCard(4);
        shownDialog(FriendInviteDialog.class).findViewById(R.id.withdraw_button).performClick();
        TestBackend.await(() -> !cards().contains("InviteFriend " + NOBODY));
    }
}
