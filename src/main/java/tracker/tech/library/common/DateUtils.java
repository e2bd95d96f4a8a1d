/*
 * Gives two timestamp strings: the server's UTC format for event records, taken from TimeUtils,
 * and local time with milliseconds for log lines.
 */
package tracker.tech.library.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * An event's record time, in the server's format.
     */
    public static String getTimestamp() {
        return TimeUtils.getCurrentTime();
    }

    /**
     * Local time with milliseconds, for the log file.
     */
    public static String getLogTimestamp() {
        // A fresh formatter on each call avoids sharing a SimpleDateFormat across threads, since
        // that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
