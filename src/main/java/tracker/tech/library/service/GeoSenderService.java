package tracker.tech.library.service;

import android.content.Intent;

/**
 * BackgroundService subclass that reports notification id 0 and takes no action on each intent.
 */
public class GeoSenderService extends BackgroundService {

    @Override
    protected int getNotificationId() {
        return 0;
    }

    @Override
    protected void processIntent(Intent intent) {

    }

}
