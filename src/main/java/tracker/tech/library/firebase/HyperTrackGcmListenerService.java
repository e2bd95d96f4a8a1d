/*
 * GCM listener service whose only override ignores every message: it reads no field, logs nothing
 * and starts nothing.
 */
package tracker.tech.library.firebase;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class HyperTrackGcmListenerService extends GcmListenerService {
	private static final String TAG = HyperTrackGcmListenerService.class.getSimpleName();

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// GCM messages are not handled.
	}
}
