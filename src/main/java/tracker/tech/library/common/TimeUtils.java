/*
 * Turns epoch milliseconds into the server's time string. getCurrentTime formats the present
 * moment and formatTime formats any given instant.
 */
package tracker.tech.library.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as the server reads them: UTC, yyyy-MM-dd'T'HH:mm:ss.
 */
public class TimeUtils {

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Fixing the zone to UTC makes the result the same on every device. Seconds are kept and
        // milliseconds are dropped.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
