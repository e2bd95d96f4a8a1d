/*
 * When the instance ID token is refreshed, this initialises the tracker controller with the
 * application context and asks its push manager to upload the messaging token, passing null
 * instead of a token value.
 */
package tracker.tech.library.firebase;

import com.google.android.gms.iid.InstanceIDListenerService;

import tracker.tech.library.TrackerController;
import tracker.tech.library.common.Logger;

public class GCMIIDListenerService extends InstanceIDListenerService {

  private static final String TAG = GCMIIDListenerService.class.getSimpleName();

  @Override
  public void onTokenRefresh() {
    Logger.info(TAG, "onTokenRefresh called to refresh GcmToken registration");
    // The controller is initialised before its pushManager is read, the same order the messaging
    // service uses.
    TrackerController.getInstance().init(getApplicationContext());
    //noinspection MissingPermission
    TrackerController.getInstance().pushManager.uploadFcmToken(null);
  }
}
