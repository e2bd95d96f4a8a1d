// Stand-in for play-services-base's CommonStatusCodes: the status codes the stand-ins answer.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
