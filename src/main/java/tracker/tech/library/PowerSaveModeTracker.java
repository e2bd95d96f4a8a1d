/*
 * Keeps a broadcast receiver for power save mode changes registered while the app has a resumed
 * activity, driven by application-wide activity lifecycle callbacks. The constructor registers the
 * receiver at once and subscribes the tracker to every activity's lifecycle. Resume registers and
 * pause unregisters. Stop unregisters only when the resumed count has fallen to zero.
 */
package tracker.tech.library;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.HashMap;

import tracker.tech.library.common.Logger;
import tracker.tech.library.common.Preferences;

public class PowerSaveModeTracker implements Application.ActivityLifecycleCallbacks {

    public static final String tag = "PowerSaveModeTracker";

    private Context context;
    private Preferences config;
    private HashMap<String, String> values;

    /**
     * Keeps register and unregister calls paired, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    /**
     * Counts resumes minus pauses; going from activity A to B, A pauses and B resumes, so the
     * count goes 1, 0, 1.
     */
    private int resumedActivities = 0;
    private BroadcastReceiver powerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            }
        }
    };

    public PowerSaveModeTracker(Context context, Preferences config) {

        this.context = context;
        this.config = config;

        values = new HashMap<String, String>();

        // The application context is used so that the registration is not tied to the context
        // passed in.
        updatePowerSaveReceiver(context.getApplicationContext(), true);
        registerLifecycleCallbacks(context);
    }

    /**
     * Casts the application context to Application, so any other type throws ClassCastException.
     */
    private void registerLifecycleCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    private void updatePowerSaveReceiver(Context context, boolean enabled) {
        try {
            if (enabled && !receiverRegistered) {
                receiverRegistered = true;
                context.registerReceiver(powerSaveReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            } else if (!enabled && receiverRegistered) {
                receiverRegistered = false;
                context.unregisterReceiver(powerSaveReceiver);
            }
        } catch (IllegalArgumentException exception) {
            // Registration errors are logged and swallowed, so the caller is not affected.
            Logger.error(PowerSaveModeTracker.tag, "Exception occurred while registerPowerSaverModeReceiver("+(enabled ? "true" : "false")+"): " + exception);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onTrackerResumed();
        resumedActivities++;
        // The application context is used again, so each unregister targets the same context that
        // registered.
        updatePowerSaveReceiver(activity.getApplicationContext(), true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onTrackerPaused();
        resumedActivities--;
        updatePowerSaveReceiver(activity.getApplicationContext(), false);
    }

    /**
     * An activity that stops after the next one has resumed leaves the receiver registered.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (resumedActivities == 0) {
            updatePowerSaveReceiver(activity.getApplicationContext(), false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Empty hooks called at the start of each pause and resume, which subclasses can override.
     */
    public void onTrackerPaused() {
    }

    public void onTrackerResumed() {
    }

}
