/*
 * Tests the onboarding flow under Robolectric against the local test backend. The launcher intent
 * must resolve to RegistrationViewPager, whose Next button walks three pages and then starts the
 * next screen. finishOnboarding is the shared entry: it returns that started intent, so tests can
 * chain into RegistrationActivity, MainActivity or LightPremiumActivity. The stored phone and the
 * remote-config defaults decide which screen follows the last page, so the order in which a test
 * sets them matters.
 */
package whereareyou.tracker.tech.activities.onboarding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tracker.tech.library.common.AppPreferences;
import whereareyou.backend.BackendServer;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.TestBackend;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.premium.LightPremiumActivity;
import whereareyou.tracker.tech.activities.premium.PremiumTimerFragment;
import whereareyou.tracker.tech.activities.registration.RegistrationActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Robolectric's application context. Preferences, strings and package-manager lookups all go
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Calls TestBackend.server() once before any test, so the backend it returns is in place
        // before the first activity is built.
        TestBackend.server();
    }

    /** Starts the launcher as the system does and taps Next through the three pages. */
    private Intent finishOnboarding() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checking the launcher component first proves that the manifest's launch entry is the
        // onboarding pager, not just that the class can be built.
        assertEquals(RegistrationViewPager.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so the pager and its buttons exist
        // before the clicks.
        RegistrationViewPager activity = Robolectric.buildActivity(RegistrationViewPager.class, launch).setup().get();
        // Three clicks: two move from page 0 to page 2, and the third, on the last page, leaves
        // onboarding. The next test shows that two clicks start nothing.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.buttonNext).performClick();
        }
        // This is null if the third click started nothing, and callers would then fail on
        // getComponent().
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nextAndBackWalkThePagesAndBackOnTheFirstAsksBeforeClosing() {
        RegistrationViewPager activity = Robolectric.buildActivity(RegistrationViewPager.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The adapter holds exactly the three pages that finishOnboarding clicks through.
        assertEquals(3, pager.getAdapter().getCount());
        activity.findViewById(R.id.buttonNext).performClick();
        activity.findViewById(R.id.buttonNext).performClick();
        // Two Next clicks land on the last index, 2, and have not yet started another screen.
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back moves one page at a time, from 2 to 1 to 0, with no dialog shown on the way.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());
        // A third Back, on the first page, shows a confirm dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive click queued, so the finish is visible
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastPageLeadsToRegistrationOrToTheMainScreenWhenAPhoneIsStored() {
        // With no stored phone the last page leads to registration. Once a phone is in
        // AppPreferences, the same flow goes straight to MainActivity. The phone must be set after
        // the first check.
        assertEquals(RegistrationActivity.class.getName(), finishOnboarding().getComponent().getClassName());
        AppPreferences.getInstance(app).setPhone("+12015550123");
        assertEquals(MainActivity.class.getName(), finishOnboarding().getComponent().getClassName());
    }

    @Test
    public void showLightPremiumYesLeadsToTheDiscountOffer() {
        // The show_light_premium default of "yes" switches the last page's target to the discount
        // offer.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("show_light_premium", "yes"));
        try {
            Intent next = finishOnboarding();
            assertEquals(LightPremiumActivity.class.getName(), next.getComponent().getClassName());
            // The offer is built from the captured intent, so any extras the pager put on it reach
            // the activity.
            ActivityController<LightPremiumActivity> controller = Robolectric.buildActivity(LightPremiumActivity.class, next).setup();
            LightPremiumActivity light = controller.get();
            assertNotNull(light.getSupportFragmentManager().findFragmentByTag(PremiumTimerFragment.Companion.getTag()));
            String price = ((TextView) light.findViewById(R.id.priceText)).getText().toString();
            // The expected text is two string resources around the fixed yearly price.
            assertEquals(app.getString(R.string.light_premium_days_trial) + " $39 " + app.getString(R.string.light_premium_price_year), price);
            // Pausing before the test ends stops the offer's countdown, as PremiumTest's @After
            // does.
            controller.pause();
        } finally {
            // Restored in finally, so later tests take the route without the offer even if an
            // assertion above fails.
            FirebaseRemoteConfig.getInstance().setDefaults(Collections.emptyMap());
        }
    }

    @Test
    public void registrationStoresTheUserAndOpensTheMainScreen() {
        // Registration is reached through the real onboarding route rather than being built
        // directly.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, finishOnboarding()).setup().get();
        ((EditText) activity.findViewById(R.id.registration_name)).setText("Ann");
        activity.findViewById(R.id.registration_button).performClick();
        // With a name but no phone, the button refuses and shows the invalid-number toast.
        assertEquals(app.getString(R.string.registration_number_is_not_correct), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.registration_phone)).setText("(201) 555-0123");
        activity.findViewById(R.id.registration_button).performClick();
        // Registration completes off the main thread. Waiting for the stored phone keeps the
        // checks from reading preferences before the response lands.
        TestBackend.await(() -> AppPreferences.getInstance(app).getPhone() != null);

        AppPreferences prefs = AppPreferences.getInstance(app);
        // Looks up the new user on the backend by the secret key the app stored, which ties the
        // server record to the local preferences.
        BackendServer.User user = TestBackend.server().user(prefs.getSecretKey());
        assertEquals("Ann", user.name);
        assertEquals("+12015550123", user.phone);
        // The backend's numeric id is stored locally as a string.
        assertEquals(String.valueOf(user.id), prefs.getUserId());
        assertEquals("Ann", prefs.getUserName());
        assertEquals("+12015550123", prefs.getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
