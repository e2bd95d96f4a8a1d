/*
 * Treats a span of time as a plain long count of milliseconds. Static helpers build, scale,
 * compare, hash and format such a long, and the instance methods wrap one stored value and pass it
 * to those helpers. The unit constants are built at class initialization by chained
 * multiplication, so each must be declared after the one it reads.
 */
package ru.melvovio.time;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Промежуток времени в миллисекундах
 */
public final class TimeValue implements Comparable<TimeValue> {

    public static final Companion Companion = new Companion(null);
    private static final long Zero = of(0L);

    public static final long getZero() {
        return TimeValue.Zero;
    }

    private static final long One = of(1L);

    public static final long getOne() {
        return TimeValue.One;
    }

    /**
     * Chain from One: Second = 1000, Minute = 60000, Hour = 3600000, Day = 86400000, Week =
     * 604800000.
     */
    private static final long Second = times(TimeValue.One, 1000);

    public static final long getSecond() {
        return TimeValue.Second;
    }

    private static final long Minute = times(TimeValue.Second, 60);

    private static final long Hour = times(TimeValue.Minute, 60);

    private static final long Day = times(TimeValue.Hour, 24);

    private static final long Week = times(TimeValue.Day, 7);

    private long milliseconds;

    public TimeValue(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public final long getMilliseconds() {
        return milliseconds;
    }

    public int compareToMillis(long other) {
        return compare(milliseconds, other);
    }

    @Override
    public boolean equals(Object other) {
        return equals(milliseconds, other);
    }

    @Override
    public int hashCode() {
        return hashCode(milliseconds);
    }

    @Override
    public String toString() {
        return toString(milliseconds);
    }

    @Override
    public int compareTo(TimeValue timeValue) {
        // A null argument throws NullPointerException when its milliseconds are read.
        return compareToMillis(timeValue.getMilliseconds());
    }

    // Операции над значением, заданным в миллисекундах
    public static String toString(long milliseconds) {
        return "TimeValue(milliseconds=" + milliseconds + ")";
    }

    public static final long times(long milliseconds, int multiplier) {
        // The int multiplier is widened, so the product is computed in long and wraps on overflow.
        return of(milliseconds * multiplier);
    }

    public static final long times(long milliseconds, double multiplier) {
        // The cast truncates toward zero, so times(3, 0.5) gives 1.
        return of((long) (milliseconds * multiplier));
    }

    public static int compare(long milliseconds, long other) {
        // Returns only -1, 0 or 1.
        return milliseconds < other ? -1 : milliseconds == other ? 0 : 1;
    }

    public static boolean equals(long milliseconds, Object other) {
        // A boxed Long with the same value is not equal, since only TimeValue passes the
        // instanceof check.
        return other instanceof TimeValue && milliseconds == ((TimeValue) other).getMilliseconds();
    }

    public static long of(long milliseconds) {
        return milliseconds;
    }

    public static int hashCode(long milliseconds) {
        // Folds the high 32 bits into the low 32 so both halves affect the hash.
        return (int) (milliseconds ^ milliseconds >>> 32);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final long getZero() {
            return TimeValue.getZero();
        }

        public final long getOne() {
            return TimeValue.getOne();
        }

        public final long getSecond() {
            return TimeValue.getSecond();
        }

    }

}
