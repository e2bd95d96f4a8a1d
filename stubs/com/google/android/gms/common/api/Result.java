// Stand-in for play-services-base's Result: the outcome of a call, with its status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
