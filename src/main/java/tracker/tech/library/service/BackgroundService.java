package tracker.tech.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.fabric.sdk.android.Fabric;

import tracker.tech.library.common.NotificationHelper;

import whereareyou.tracker.tech.MyFamilyTrackerApplication;

/**
 * Base class for services that run each start request off the main thread and stay in the
 * foreground while alive.
 */
abstract public class BackgroundService extends Service {
	/**
	 * These are static, so the cached pool outlives any one service instance and is shared by all
	 * subclasses.
	 */
	static HashMap<Integer, ExecutorService> executors = new HashMap<Integer, ExecutorService>();
	static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	
	boolean isForeground;
    AtomicInteger activeTaskCount = new AtomicInteger();
    PowerManager.WakeLock wakeLock;

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        enterForeground();
        acquireWakeLock();
    }
	
	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A null intent is dropped without queuing any work.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		ExecutorService executor;
		// A nonzero start id gets its own single-thread executor, so tasks under one id run one at
		// a time, in order. Start id 0 uses the shared cached pool.
		if (startId != 0) {
			executor = executors.get(startId);
			if (executor == null) {
				executor = Executors.newSingleThreadExecutor();
				// executors are keyed by the start id
				executors.put(startId, executor);
			}	
		} else {
			executor = cachedExecutor;
		}
		incrementTaskCount();
        executor.execute(new Runnable() {
            public void run() {
                // processIntent runs on the executor thread. Only after it returns is the
                // completion callback posted to the main-thread handler.
                processIntent(intent);
                MyFamilyTrackerApplication.handler.post(completionCallback);
            }
        });
		// An id's executor gets only this task: it leaves the shared map and ends its thread once
		// the task has run.
		if (executor != cachedExecutor) {
			executors.remove(startId);
			executor.shutdown();
		}
        return START_NOT_STICKY;
	}
	
	Runnable completionCallback;
	
	@Override
    public void onDestroy() {
    	releaseWakeLock();
        exitForeground();
		super.onDestroy();
	}
	
    private void incrementTaskCount() {
        activeTaskCount.incrementAndGet();
    }
    
    public void enterForeground() {
        if (!isForeground) {
            try {
                startForeground(getNotificationId(), NotificationHelper.buildForegroundNotification(this));
                // This is set only after startForeground succeeds. A failed attempt leaves the
                // flag false, so a later call retries.
                isForeground = true;

            } catch (Throwable e) {
                // Failures are reported only when Fabric is initialized; otherwise they are
                // dropped.
                if (Fabric.isInitialized()) {
                    Crashlytics.logException(e);
                }
            }
        }
    }
    
	private void exitForeground() {
        if (isForeground) {
            stopForeground(true);
            isForeground = false;
        }
    }
    
    private void acquireWakeLock() {
        try {
            // Checked first so that a lock already held is not acquired a second time.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Throwable e) {
        	if (Fabric.isInitialized()) {
                Crashlytics.logException(e);
            }
        }
    }
    
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
	
	/**
     * The notification ID for foreground service launch
     */
	abstract protected int getNotificationId();
	
    /**
     * Process the intent passed to {@link #onStartCommand(Intent, int, int)}
     * on a background thread.
     */
    abstract protected void processIntent(Intent intent);
}
