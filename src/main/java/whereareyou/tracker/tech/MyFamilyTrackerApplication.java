package whereareyou.tracker.tech;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.cloudinary.android.MediaManager;

import tracker.tech.library.Tracker;
import whereareyou.tracker.tech.events.EventRelay;

public class MyFamilyTrackerApplication extends Application {

    private EventRelay component;
    public static Handler handler;
    private static MyFamilyTrackerApplication instance;

    /**
     * Forwards level unchanged to Tracker.setLogLevel; nothing here checks its range.
     */
    public static void setDebugLevel(int level){
        Tracker.setLogLevel(level);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the main thread in onCreate, so it posts to the main looper.
        handler = new Handler();

        component = new EventRelay();

        MediaManager.init(this);
        // The manifest's CLOUDINARY_URL names the cloud; this setting points uploads at another
        // server in place of Cloudinary's address.
        String uploadPrefix = System.getProperty("cloudinary.upload_prefix");
        if (uploadPrefix != null) {
            MediaManager.get().getCloudinary().config.uploadPrefix = uploadPrefix;
        }


        instance = this;
        Tracker.start(getApplicationContext());
        Tracker.setDebugEnabled(true);
        Tracker.setEnabled(true);
        setDebugLevel(Log.VERBOSE);
    }

    public EventRelay getComponent() {
        return component;
    }

    /**
     * Null until onCreate has run.
     */
    public static synchronized MyFamilyTrackerApplication getInstance() {
        return instance;
    }
}
