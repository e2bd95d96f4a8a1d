/*
 * On creation it sets its layout, logs the screen to analytics and, on a fresh start, puts a
 * PremiumTimerFragment into the container through showFragment.
 */
package whereareyou.tracker.tech.activities.premium;

import android.os.Bundle;

import tracker.tech.library.firebase.AnalyticsTracker;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.BaseActivity;
import whereareyou.tracker.tech.utils.AnalyticsNames;

/**
 * The discount offer of PremiumTimerFragment as a screen of its own, shown after onboarding.
 */
public class LightPremiumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_premium);

        AnalyticsTracker.getInstance(getApplicationContext()).logItemEvent(AnalyticsNames.activityLightPremium);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(PremiumTimerFragment.Companion.newInstance(), PremiumTimerFragment.Companion.getTag());
        }
    }
}
