/*
 * Shows one of three onboarding layouts, chosen by the page number passed through newInstance's
 * argument bundle, and logs an analytics event naming that page each time its view is created.
 */
package whereareyou.tracker.tech.activities.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import tracker.tech.library.firebase.AnalyticsTracker;

import whereareyou.tracker.tech.R;

public class OnboardingPageFragment extends Fragment {

    private int pageNumber;

    /**
     * The page is kept in the arguments bundle, so it is restored when the system re-creates the
     * fragment.
     */
    static OnboardingPageFragment newInstance(int page) {
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        Bundle args = new Bundle();
        args.putInt("arg_page_number", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, which holds for fragments built through newInstance.
        pageNumber = getArguments().getInt("arg_page_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged on every view creation, for example "Registration_Page2" for the third page.
        AnalyticsTracker.getInstance(this.getContext()).logEvent("Registration_Page" + pageNumber);
        View view;
        // Pages 0 and 1 have their own layouts; any other number, negatives included, gets the
        // third.
        if (pageNumber == 0) {
            view = inflater.inflate(R.layout.onboarding_viewpager_1, null);
        } else if (pageNumber == 1) {
            view = inflater.inflate(R.layout.onboarding_viewpager_2, null);
        } else {
            view = inflater.inflate(R.layout.onboarding_viewpager_3, null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
