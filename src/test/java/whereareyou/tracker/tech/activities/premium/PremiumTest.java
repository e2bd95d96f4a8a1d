/*
 * Tests the Premium tab of MainActivity: the discount offer with its countdown, the full offer
 * after the countdown has passed, and purchases added through BillingClient.addOwnedPurchase.
 * openPremiumTab registers a user, builds the screen through mainActivity and writes the timer end
 * into AppPreferences before switching tabs, so that value picks which fragment appears. Every
 * controller built is kept in shown so @After can pause them all. next() drains the
 * started-activity queue one intent per call.
 */
package whereareyou.tracker.tech.activities.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.common.AppPreferences;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Obtained through the same getInstance the app code uses, so writes here steer the screens.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(app);

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * Every controller built in a test, in order. The newest activity is the last entry.
     */
    private final List<ActivityController<MainActivity>> shown = new ArrayList<>();

    private MainActivity mainActivity(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set before setup(), so the activity sees the permission and preference while it is
        // created.
        prefs.setNeedRateShow(1);
        shown.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return shown.get(shown.size() - 1).get();
    }

    /** Pausing stops the discount countdown's timer thread, which would outlive the test. */
    @After
    public void pause() {
        for (ActivityController<MainActivity> controller : shown) controller.pause();
    }

    /** Registers Ann, opens the main screen, sets the timer to end in timerEnd ms (-1: never shown) and taps Premium. */
    private MainActivity openPremiumTab(long timerEnd) {
        TestBackend.register(app, "Ann", "+12015550123");
        // The phone is stored as in onboarding, where a stored phone sends the launcher to
        // MainActivity.
        prefs.setPhone("+12015550123");
        MainActivity activity = mainActivity(null);
        // Written after the activity is built but before the tab switch, so it decides the tab's
        // content. -1 is kept as is; other values are offsets from now, so 1500 ends in 1.5 s and
        // -1000 ended a second ago.
        prefs.setPremiumTimerEnd(timerEnd == -1 ? -1 : System.currentTimeMillis() + timerEnd);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Premium);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String next(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the class name for explicit intents and the data string for intents with no
        // component, such as the terms link. Returns null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void discountOfferStartsItsCountdownAndLeavesByCloseOrTerms() {
        // Taken before opening, so the new timer end can be bounded on both sides.
        long before = System.currentTimeMillis();
        MainActivity activity = openPremiumTab(-1);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PremiumTimerFragment.Companion.getTag()).isResumed());
        long end = prefs.getPremiumTimerEnd();
        // A fresh countdown ends 300000 ms (five minutes) after it starts, so end lies between
        // before + 300000 and now + 300000.
        assertTrue(end >= before + 300000 && end <= System.currentTimeMillis() + 300000);
        assertEquals(app.getString(R.string.light_premium_days_trial) + " $39 " + app.getString(R.string.light_premium_price_year),
                ((TextView) activity.findViewById(R.id.priceText)).getText().toString());
        TextView timer = activity.findViewById(R.id.timerText);
        // The pattern accepts 00 : 05 : 00 or any 00 : 04 : ss, and the wait covers the delay
        // before the timer writes its first value.
        TestBackend.await(() -> timer.getText().toString().matches("00 : 0[45] : \\d\\d"));

        // Terms starts an intent with no component, so next() yields its data string. Close then
        // restarts MainActivity.
        activity.findViewById(R.id.termsText).performClick();
        assertEquals("https://terms.example/terms.txt", next(activity));
        activity.findViewById(R.id.closeBtn).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void countdownAtZeroMovesOn() {
        // An end 1500 ms ahead starts nothing at once. The timer reaching zero starts
        // MainActivity.
        MainActivity activity = openPremiumTab(1500);
        assertNull(next(activity));
        // The one-element array lets the lambda keep the intent it drained, since a second next()
        // would find the queue empty.
        String[] started = new String[1];
        TestBackend.await(() -> (started[0] = next(activity)) != null);
        assertEquals(MainActivity.class.getName(), started[0]);
        assertEquals("00 : 00 : 00", ((TextView) activity.findViewById(R.id.timerText)).getText().toString());
    }

    @Test
    public void fullOfferOnceTheTimerHasEnded() {
        // An end one second in the past shows the full PremiumFragment instead of the timer.
        MainActivity activity = openPremiumTab(-1000);
        PremiumFragment fragment = (PremiumFragment) activity.getSupportFragmentManager().findFragmentByTag(PremiumFragment.Companion.getTag());
        assertTrue(fragment.isResumed());
        // Tapping subscribe alone buys nothing: no purchase is owned and no screen starts.
        activity.findViewById(R.id.subscribesBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getPresenter().hasAnyPurchase());
        assertNull(next(activity));

        // An owned MODE_MAIN purchase is reported with a toast and restarts MainActivity.
        BillingClient.addOwnedPurchase(app, BillingProcessor.MODE_MAIN);
        assertEquals(app.getString(R.string.premium_product_purchased), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void purchaseIsUnpaidUntilTheBillingStandInGivesOne() {
        MainActivity activity = openPremiumTab(-1);
        // The presenter checked below comes from the instance returned by the companion's
        // getInstance.
        PremiumTimerFragment fragment = PremiumTimerFragment.Companion.getInstance();
        activity.findViewById(R.id.subscribesBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getPresenter().hasAnyPurchase());
        assertNull(next(activity));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Friends);
        activity.openPremiumPurchase();
        assertEquals(R.id.Premium, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        // A MODE_DISCOUNT purchase counts as owned and restarts MainActivity.
        BillingClient.addOwnedPurchase(app, BillingProcessor.MODE_DISCOUNT);
        assertTrue(fragment.getPresenter().hasAnyPurchase());
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());

        // In the restarted screen, with a purchase owned, openPremiumPurchase leaves the selection
        // on Friends rather than Premium.
        MainActivity main = mainActivity(reopened);
        main.openPremiumPurchase();
        assertEquals(R.id.Friends, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }
}
