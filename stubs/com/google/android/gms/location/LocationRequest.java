// Stand-in for play-services-location's LocationRequest: the quality, rate, count and lifetime of the fixes asked for.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 60 * 60 * 1000L;
    long fastestInterval = 10 * 60 * 1000L;
    long expirationDuration = Long.MAX_VALUE;
    int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        this.expirationDuration = millis;
        return this;
    }

    /**
     * A zero or negative count is stored as given here, where the library's setNumUpdates throws
     * IllegalArgumentException.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }
}
