/*
 * The dismiss listener is set in the constructor, so every way of closing writes
 * setNeedRateShow(1): the OK button, or a cancel by back press or outside touch, which also ends
 * in dismiss.
 */
package whereareyou.tracker.tech.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import tracker.tech.library.common.AppPreferences;

import whereareyou.tracker.tech.R;

/**
 * Greets the user until dismissed once; the dismissal is stored with setNeedRateShow.
 */
public class WelcomeDialog extends Dialog {

    public WelcomeDialog(Activity activity) {
        super(activity);
        setOnDismissListener(dialog -> AppPreferences.getInstance(activity).setNeedRateShow(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome);
        findViewById(R.id.dialog_ok_button).setOnClickListener(v -> dismiss());
    }
}
