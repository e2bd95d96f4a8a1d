// Stand-in for Crashlytics: writes each reported exception to the log and sends nothing.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
