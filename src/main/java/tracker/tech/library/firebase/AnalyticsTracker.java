/*
 * Lazily created singleton that sends Firebase Analytics events. Several methods send an extra
 * event when called within ten minutes of the first-open time stored in preferences. It keeps the
 * application context, so it does not hold on to an activity, and it reuses one Bundle for item
 * events.
 */
package tracker.tech.library.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import tracker.tech.library.common.AppPreferences;

import whereareyou.tracker.tech.utils.AnalyticsNames;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private FirebaseAnalytics analytics;

    private Bundle bundle;

    private Context context;

    private AnalyticsTracker(Context context) {
        this.bundle = new Bundle();
        this.context = context;
        analytics = FirebaseAnalytics.getInstance(this.context.getApplicationContext());
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new AnalyticsTracker(context.getApplicationContext());
        return instance;
    }

    public void logItemEvent(String method) {
        // The shared bundle is cleared so that parameters from an earlier call are not sent again.
        bundle.clear();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, method);
        analytics.logEvent(AnalyticsNames.startActivityEvent, bundle);

        // 10 * 60 * 1000 ms is ten minutes. Because of abs(), a stored time up to ten minutes
        // ahead of now also counts; for example, 3 minutes ahead qualifies.
        if (Math.abs(System.currentTimeMillis() - AppPreferences.getInstance(context).getFirstOpenTime()) < 10 * 60 * 1000) {
            analytics.logEvent("First_" + method, new Bundle());
        }
    }

    public void logEvent(String method) {
        analytics.logEvent(method, new Bundle());
    }

    public void logStartEvent() {
        analytics.logEvent(AnalyticsNames.subscribeClick, new Bundle());

        if (Math.abs(System.currentTimeMillis() - AppPreferences.getInstance(context).getFirstOpenTime()) < 10 * 60 * 1000) {
            analytics.logEvent(AnalyticsNames.oneDaySubscribeClick, new Bundle());
        }
    }

    public void logScreenEvent(String method) {
        // Each call sends two or three events: the subscribed event, then the caller's name as an
        // event, then the first-window event when it applies.
        analytics.logEvent(AnalyticsNames.premiumSubscribed, new Bundle());

        analytics.logEvent(method, new Bundle());

        if (Math.abs(System.currentTimeMillis() - AppPreferences.getInstance(context).getFirstOpenTime()) < 10 * 60 * 1000) {
            analytics.logEvent(AnalyticsNames.subFirstHour, new Bundle());
        }
    }
}
