/*
 * Subclasses call showFragment after setting a layout that contains the container view. replace
 * removes whatever fragment is there and adds the new one under its tag. commit only schedules the
 * change, so the fragment is not yet attached when the call returns.
 */
package whereareyou.tracker.tech.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import whereareyou.tracker.tech.R;

/**
 * Base of the app's screens: shows one fragment at a time in the layout's {@code container}.
 */
public class BaseActivity extends AppCompatActivity {

    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .commit();
    }
}
