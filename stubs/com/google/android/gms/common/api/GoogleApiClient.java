// Stand-in for play-services-base's GoogleApiClient: the connection through which the older APIs reach the device; here only its context.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class GoogleApiClient {
    public abstract Context getContext();
}
