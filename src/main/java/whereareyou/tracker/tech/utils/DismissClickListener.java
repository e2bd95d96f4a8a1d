/*
 * Button handler for AlertHelper dialogs: it dismisses the dialog, then finishes the held activity
 * only when finishOnDismiss was set at construction.
 */
package whereareyou.tracker.tech.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Both fields are set once, by the constructor.
     */
    private boolean finishOnDismiss;
    private Activity activity;

    DismissClickListener(boolean finishOnDismiss, Activity activity) {
        this.finishOnDismiss = finishOnDismiss;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishOnDismiss) activity.finish();
    }
}
