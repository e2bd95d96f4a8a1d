// Stand-in for Fabric: initialized only once something calls Fabric.with (the app never does).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;

    /**
     * Context and kits are ignored here, so no kit is ever started, unlike Fabric, which
     * initializes every kit passed in.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
