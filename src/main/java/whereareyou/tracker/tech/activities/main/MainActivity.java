/*
 * Hosts the main screen: a bottom navigation bar whose items swap map, premium, places and
 * settings fragments in through showFragment. onCreate marks onboarding finished, sets up
 * analytics and billing, and sets the tracker key from the stored token. It then opens the map,
 * focused on one user when the intent carries "USERID", and enables location tracking only when
 * location permission is granted. Permission results, activity results and back presses are passed
 * on to the static instances of the map and settings fragments. Extras from the launching intent
 * and from later intents are gathered in extras.
 */
package whereareyou.tracker.tech.activities.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import tracker.tech.library.LocationUtils;
import tracker.tech.library.Tracker;
import tracker.tech.library.common.AppPreferences;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.BaseActivity;
import whereareyou.tracker.tech.activities.places.PlacesFragment;
import whereareyou.tracker.tech.activities.premium.BillingProcessor;
import whereareyou.tracker.tech.activities.premium.PremiumCallback;
import whereareyou.tracker.tech.activities.premium.PremiumFragment;
import whereareyou.tracker.tech.activities.premium.PremiumTimerFragment;
import whereareyou.tracker.tech.activities.settings.SettingsFragment;
import whereareyou.tracker.tech.dialogs.NoNetworkDialog;
import whereareyou.tracker.tech.dialogs.WelcomeDialog;
import whereareyou.tracker.tech.utils.AnalyticsNames;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        PremiumCallback {

    public final static String TAG = "MainActivity";

    public static Uri pendingUri = null;

    /**
     * Reused for every navigation event and cleared before each use.
     */
    Bundle eventBundle = new Bundle();
    private AppPreferences prefs;

    BottomNavigationView bottomNav;

    public FirebaseAnalytics analytics;

    /**
     * Keys gather across intents: a later intent with the same key overwrites the value, and keys
     * it lacks stay.
     */
    protected HashMap<String, Object> extras = new HashMap<>();

    protected BillingProcessor billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_window);

        prefs = AppPreferences.getInstance(getApplicationContext());

        // Set on every creation of this screen, not only the first.
        AppPreferences.getInstance(this).setOnboardingFinished(true);

        ButterKnife.bind(this);

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        tracker.tech.library.firebase.AnalyticsTracker.getInstance(getApplicationContext()).logItemEvent(AnalyticsNames.mainActivity);
        tracker.tech.library.firebase.AnalyticsTracker.getInstance(getApplicationContext()).logEvent(AnalyticsNames.mainActivity);

        // Must run before navigation, because openPremiumPurchase reads billingManager without a
        // null check.
        initBillingManager();

        // The tracker key is set only when a token has been stored; otherwise it is left as it
        // was.
        if (prefs.getFirebaseToken() != null) {
            Tracker.setKey(prefs.getFirebaseToken());
        }

        setupBottomNavigation();

        // Without location permission the tracker is not enabled here; it is started later from
        // onRequestPermissionsResult when request code 2 is granted.
        if (LocationUtils.isLocationPermissionGranted(this)) {
            startLocationService();
        } else {
            showNoNetworkDialog();
        }

        storeExtras(getIntent().getExtras());

        AppEventsLogger.newLogger(this).logEvent("sentFriendRequest");
    }

    private void showNoNetworkDialog() {
        NoNetworkDialog noNetworkDialog = new NoNetworkDialog(this);
        noNetworkDialog.setCancelable(false);
        noNetworkDialog.show();
    }

    /**
     * A null bundle is ignored; otherwise each key and value is copied into extras.
     */
    protected void storeExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            extras.put(key, bundle.get(key));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeExtras(intent.getExtras());
    }

    private void initBillingManager() {
        billingManager = new BillingProcessor(this, "MainScreen", this, BillingProcessor.yearSku);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog object is built on every resume but shown only when getNeedRateShow returns
        // 0. It is then made non-cancelable.
        WelcomeDialog wd = new WelcomeDialog(this);
        if (prefs.getNeedRateShow() == 0) {
            wd.setCancelable(false);
            wd.show();
        }

        if (billingManager != null) {
            billingManager.release();
        }
    }

    private void setupBottomNavigation() {
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(this);
        // opened for a specific user: show the map focused on that user
        if (getIntent().hasExtra("USERID")) {
            Integer userId = getIntent().getIntExtra("USERID", 0);
            showFragment(MainMapFragment.MapNavigation.newInstance(userId),
                    MainMapFragment.MapNavigation.getTag());
            // Removed from the activity's intent so later reads of getIntent() no longer see the
            // user id.
            getIntent().removeExtra("USERID");

        } else {
            showFragment(MainMapFragment.MapNavigation.newInstance(),
                    MainMapFragment.MapNavigation.getTag());
        }
    }

    /**
     * Does nothing once any purchase exists. Otherwise it logs the premium display and selects the
     * Premium tab, which runs onNavigationItemSelected as if the user had tapped it.
     */
    public void openPremiumPurchase() {
        if (!billingManager.hasAnyPurchase()) {
            billingManager.logPremiumShown();
            bottomNav.setSelectedItemId(R.id.Premium);
        }
    }

    private void startLocationService() {
        Tracker.setEnabled(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.Friends) {
            eventBundle.clear();
            eventBundle.putString("item_name", "MenuWhereAreYou");
            analytics.logEvent(AnalyticsNames.mainActivityEvent, eventBundle);

            showFragment(MainMapFragment.MapNavigation.newInstance(),
                    MainMapFragment.MapNavigation.getTag());

            return true;
        }

        // With a stored end of -1 the timer screen is shown. With an end 1000 ms in the past the
        // difference is -1000, which is at most 0, so the premium offer is shown. With an end
        // still in the future the timer screen stays.
        if (item.getItemId() == R.id.Premium) {
            eventBundle.clear();
            // the premium offer replaces the timer screen once the timer has run out
            if (prefs.getPremiumTimerEnd() != -1L && prefs.getPremiumTimerEnd() - System.currentTimeMillis() <= 0) {
                eventBundle.putString("item_name", "PremiumWhereAreYou");
                analytics.logEvent(AnalyticsNames.mainActivityEvent, eventBundle);

                showFragment(PremiumFragment.Companion.newInstance(),
                        PremiumFragment.Companion.getTag());
            } else {
                eventBundle.putString("item_name", "PremiumTimerWhereAreYou");
                analytics.logEvent(AnalyticsNames.mainActivityEvent, eventBundle);

                showFragment(PremiumTimerFragment.Companion.newInstance(),
                        PremiumTimerFragment.Companion.getTag());
            }
            return true;
        }

        if (item.getItemId() == R.id.Places) {
            eventBundle.clear();
            eventBundle.putString("item_name", "PlacesWhereAreYou");
            analytics.logEvent(AnalyticsNames.mainActivityEvent, eventBundle);

            showFragment(PlacesFragment.Companion.createInstance(), PlacesFragment.Companion.getTag());

            return true;
        }

        if (item.getItemId() == R.id.Settings) {
            eventBundle.clear();
            eventBundle.putString("item_name", "SettingsWhereAreYou");
            analytics.logEvent(AnalyticsNames.mainActivityEvent, eventBundle);

            showFragment(SettingsFragment.newInstance(), SettingsFragment.fragmentTag);

            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request 25 reaches the map only when the first result is a grant. Request 2 enables
        // tracking on a grant, and other codes are ignored.
        if (requestCode == 25) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && MainMapFragment.MapNavigation.getInstance() != null) {
                MainMapFragment.MapNavigation.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationService();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including contact picks from AddFirstFriendView, goes to both fragments
        // when their instances exist; each decides by request code.
        if (MainMapFragment.MapNavigation.getInstance() != null) {
            MainMapFragment.MapNavigation.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (SettingsFragment.getInstance() != null) {
            SettingsFragment.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With a map instance present, the map first gets to hide its first-friend view, and the
        // default back action runs only when nothing was hidden. Without one, back switches to the
        // Friends tab instead of leaving.
        if (MainMapFragment.MapNavigation.getInstance() != null) {
            if (!MainMapFragment.MapNavigation.getInstance().hideFirstFriendViewIfVisible()) {
                super.onBackPressed();
            }
        } else {
            bottomNav.setSelectedItemId(R.id.Friends);
        }
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.refreshPurchases();
        }
        super.onDestroy();
    }

    /**
     * Left empty; both PremiumCallback methods take no action on this screen.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onSubscribed() {

    }
}
