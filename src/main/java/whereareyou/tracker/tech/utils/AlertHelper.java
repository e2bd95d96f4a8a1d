/*
 * Shows a titled message dialog whose single OK button dismisses it and, when finishActivity is
 * true, also finishes the calling activity.
 */
package whereareyou.tracker.tech.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import whereareyou.tracker.tech.R;

public class AlertHelper {

    public static void showMessageDialog(String title, String message, Activity activity, boolean finishActivity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The neutral slot holds the only button, and DismissClickListener does the closing.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.dialog_ok), new DismissClickListener(finishActivity, activity));
        dialog.show();
    }

}
