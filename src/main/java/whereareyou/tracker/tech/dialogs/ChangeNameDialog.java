/*
 * Prefills the field from AppPreferences and trims the text before save sees it, so a name of only
 * spaces counts as empty. The request carries the stored secret key. On both the empty path and
 * the failed path the dialog stays open for another try.
 */
package whereareyou.tracker.tech.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.settings.SettingsFragment;

/**
 * Edits the user's name: Save sends it to the backend, then stores it and tells SettingsFragment
 * through the nameChangedAction broadcast. An empty name or a failed request changes nothing.
 */
public class ChangeNameDialog extends Dialog {

    public ChangeNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_name);
        EditText nameEdit = findViewById(R.id.change_name_edit);
        nameEdit.setText(AppPreferences.getInstance(getContext()).getUserName());
        findViewById(R.id.change_name_save).setOnClickListener(v -> save(nameEdit.getText().toString().trim()));
        findViewById(R.id.change_name_cancel).setOnClickListener(v -> dismiss());
    }

    private void save(String name) {
        if (name.isEmpty()) {
            Toast.makeText(getContext(), R.string.name_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetched before the request so the success callback writes to the same instance.
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        FamilyNetworkManager.getInstance(getContext()).setName(name, preferences.getSecretKey(), new ResultHandler() {
            @Override
            public void onResponse(ApiResponse result) {
                // The name is stored before the broadcast goes out, so anything reacting to
                // nameChangedAction already finds the new value in preferences.
                preferences.setUserName(name);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(SettingsFragment.nameChangedAction));
                dismiss();
            }

            @Override
            public void onError(ApiError error) {
                // Only a toast; the dialog is not dismissed, so the edited text stays for a retry.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
