/*
 * Wraps an Activity so that a failed request's ApiError can be shown to the user as a message
 * dialog.
 */
package dialogs.ui.common.alert.error.util;

import android.app.Activity;

import tracker.tech.library.models.ApiError;

import whereareyou.tracker.tech.utils.AlertHelper;

/**
 * Shows a request's error to the user.
 */
public class AlertDialogUtil {

    private final Activity activity;

    public AlertDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showErrorDialog(ApiError error) {
        // Only the error's message text is handed on to AlertHelper.
        AlertHelper.showMessageDialog(null, error.getMessage(), activity, false);
    }
}
