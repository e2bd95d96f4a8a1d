// Stand-in for play-services-base's PendingResult: a Result handed to a callback once it is known (at once in the stand-ins).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
