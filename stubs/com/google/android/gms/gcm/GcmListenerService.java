// Stand-in for play-services-gcm's GcmListenerService: hands each Intent it is started with to onMessageReceived as (its "from" extra, its other extras).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any Intent with extras counts as a message here, whatever its action, unlike the real
        // service.
        if (intent != null && intent.getExtras() != null) {
            Bundle data = new Bundle(intent.getExtras());
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
