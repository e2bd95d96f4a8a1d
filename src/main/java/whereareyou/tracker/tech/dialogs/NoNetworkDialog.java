/*
 * Shows a single OK button that starts the location-permission request through PermissionHelper
 * and then dismisses, so the answer reaches the activity after the dialog is gone. The Activity is
 * kept because PermissionHelper is given it rather than the dialog's context.
 */
package whereareyou.tracker.tech.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.utils.PermissionHelper;

/**
 * Asks for the location permission (request code 2, answered in the activity's permission
 * callback).
 */
public class NoNetworkDialog extends Dialog {

    private final Activity activity;

    public NoNetworkDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_network);
        findViewById(R.id.dialog_ok_button).setOnClickListener(v -> {
            PermissionHelper.requestLocationPermission(activity);
            dismiss();
        });
    }
}
