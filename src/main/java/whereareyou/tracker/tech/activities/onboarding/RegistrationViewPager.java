/*
 * Hosts the three-page onboarding pager and decides where it leads. The next button moves forward
 * one page, or on the last page (index 2) starts the next screen in a new task that replaces this
 * one. That is LightPremiumActivity when the remote config value is "yes", otherwise
 * RegistrationActivity when no phone is saved, else MainActivity. Back moves back one page and on
 * the first page asks before closing. An intent extra can open the last page directly.
 */
package whereareyou.tracker.tech.activities.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.StringUtils;
import tracker.tech.library.firebase.AnalyticsTracker;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.premium.LightPremiumActivity;
import whereareyou.tracker.tech.activities.registration.RegistrationActivity;
import whereareyou.tracker.tech.utils.AnalyticsNames;
import whereareyou.tracker.tech.views.OnboardingViewPager;

public class RegistrationViewPager extends FragmentActivity {
    /**
     * Tag for the page-change debug logs.
     */
    static final String TAG = "RegistrationViewPager";
    PagerAdapter adapter;
    OnboardingViewPager pager;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_viewpager);

        AnalyticsTracker.getInstance(this.getApplicationContext()).logItemEvent(AnalyticsNames.screenOnboarding);

        pager = findViewById(R.id.pager);
        nextButton = findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(v -> onNextClicked(v));
        adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setPagingEnabled(true);
        // This listener only logs page events; navigation happens through the button and back
        // handlers.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected, position = " + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled, position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged, state = " + state);
            }
        });

        // With the "OpenLastPage" extra, the pager starts on index 2, so the first tap on next
        // leaves onboarding.
        if (getIntent().getBooleanExtra("OpenLastPage", false)) {
            pager.setCurrentItem(2);
        }
    }

    private void onNextClicked(View v) {
        int pagePosition = pager.getCurrentItem();
        // 2 is the last index because getCount returns 3; the two values must change together.
        if (pagePosition != 2) {
            pager.setCurrentItem(pagePosition + 1, true);
        } else {
            Intent registrationIntent;
            String remoteConfigValue = FirebaseRemoteConfig.getInstance().getString(AnalyticsNames.showLightPremium);
            // Only the exact value "yes" opens the premium screen; any other value falls through
            // to the phone check.
            if (remoteConfigValue.equals("yes")) {
                registrationIntent = new Intent(getApplicationContext(), LightPremiumActivity.class);
            } else {
                // A saved phone number skips registration and goes straight to the main screen.
                if (StringUtils.isEmpty(AppPreferences.getInstance(this).getPhone())) {
                    registrationIntent = new Intent(getApplicationContext(), RegistrationActivity.class);
                } else {
                    registrationIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }
            // Tells the started screen it was opened from onboarding.
            registrationIntent.putExtra("FROM", "ViewPageFragment");
            // Clearing the task drops this activity from the back stack, so back on the next
            // screen does not return to onboarding.
            registrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(registrationIntent);
            // Slide animation applied to this switch of activities.
            overridePendingTransition(R.xml.slide_from_right, R.xml.slide_to_left);
        }
    }

    @Override
    public void onBackPressed() {
        int pagePosition = pager.getCurrentItem();
        // Back moves one page left; the exit dialog appears only on page 0.
        if (pagePosition != 0) {
            pager.setCurrentItem(pagePosition - 1, true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The "No" button has no listener, so a tap only dismisses the dialog.
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Closing locator")
                    .setMessage("Are you sure you want to close this app?")
                    .setPositiveButton("Yes", (dialog, which) -> onExitConfirmed(dialog, which))
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    /**
     * Closes only this activity.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class OnboardingPagerAdapter extends FragmentPagerAdapter {
        public OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment for each position; FragmentPagerAdapter calls this only when the
            // fragment manager has none stored for that position.
            return OnboardingPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Three pages, matching the fragment's three layouts and the index-2 checks above.
            return 3;
        }
    }
}
