package tracker.tech.library.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * IntentService whose onHandleIntent does nothing, so each intent it receives is taken off the
 * queue on its worker thread and dropped.
 */
public class BootReceiverService extends IntentService {


    /**
     * The worker thread is named after the class's simple name.
     */
    public BootReceiverService() {
        super(BootReceiverService.class.getSimpleName());
    }

    public BootReceiverService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
    }
}
