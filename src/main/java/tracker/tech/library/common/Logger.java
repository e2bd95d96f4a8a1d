/*
 * Static logging front end whose info, warn and error methods all print only while the debug flag
 * is on. When fileLoggingEnabled is also set, each message is appended as one line to
 * tracker_logs/log.txt inside the app's external files directory. The flags and the context are
 * global state, and setContext must run before any file write, because writeToFile reads
 * appContext.
 */
package tracker.tech.library.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {
    /**
     * Public and mutable, so any class can switch file output on or off at run time.
     */
    public static boolean fileLoggingEnabled = false;
    private static boolean debug;
    private static Context appContext;
    private static int logLevel = Log.WARN;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        debug = debugEnabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * When debug is false, nothing is printed or written, whatever fileLoggingEnabled says; warn
     * and error below follow the same rule.
     */
    public static void info(String tag, String message) {
        if (Logger.debug) {
            Log.i(tag, message, null);
            if (fileLoggingEnabled) {
                writeToFile(tag, message);
            }
        }
    }

    public static void warn(String tag, String message) {
        if (Logger.debug) {
            Log.w(tag, message, null);
            if (fileLoggingEnabled) {
                writeToFile(tag, message);
            }
        }
    }

    public static void error(String tag, String message) {
        if (Logger.debug) {
            Log.e(tag, message, null);
            if (fileLoggingEnabled) {
                writeToFile(tag, message);
            }
        }
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns 0 whether or not the line was written; the caller learns nothing from the result.
     */
    public static int writeToFile(String tag, String msg) {
        if (isStorageMounted()) {
            String folderName = "tracker_logs";
            // The data directory's absolute path is passed as the type argument, so it becomes a
            // nested subdirectory under the app's external files directory.
            File file = appContext.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
            File logFolder = new File(file.getAbsolutePath(), folderName);
            boolean checkFolder = true;
            // If mkdirs fails, checkFolder becomes false and the message is dropped without an
            // error.
            if (!logFolder.exists()) {
                checkFolder = logFolder.mkdirs();
            }
            if (checkFolder) {
                String filename = "log.txt";
                File filePath = new File(logFolder, filename);
                try {
                    // The true flag opens the file in append mode, so the log grows across calls;
                    // the file is opened and closed once per line.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(filePath, true));
                    // Each line has the form "<timestamp> (Tag)<tab>message", for example
                    // "<timestamp> (BootReceiver)<tab>onReceive".
                    bw.append(DateUtils.getLogTimestamp() + " (" + tag + ")\t" + msg);
                    bw.newLine();
                    bw.close();
                } catch (IOException e) {
                    // An I/O failure is printed to stderr and swallowed, so logging never throws
                    // to the caller.
                    e.printStackTrace();
                }
            }
            return 0;
        }
        return 0;
    }
}
