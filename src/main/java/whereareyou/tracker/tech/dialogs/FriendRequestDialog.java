/*
 * Shows the requester's phone followed by a localized request message, with Approve and Decline
 * buttons that both go through confirm with a flag. confirm passes the parsed user id and the flag
 * to confirmSubscribe and dismisses immediately, so the dialog is gone before the server answers.
 * cardsReloader supplies the callback, and FriendInviteDialog reuses it.
 */
package whereareyou.tracker.tech.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.main.MainMapFragment;

/**
 * A friend request card's dialog: approve or decline the request, then the cards reload.
 */
public class FriendRequestDialog extends Dialog {

    private final UserInfo user;
    private final MainActivity activity;

    public FriendRequestDialog(UserInfo user, MainActivity activity) {
        super(activity);
        this.user = user;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_request);
        ((TextView) findViewById(R.id.dialog_text)).setText(
                user.getPhone() + " " + activity.getString(R.string.message_request_subscription));
        findViewById(R.id.approve_button).setOnClickListener(v -> confirm(true));
        findViewById(R.id.decline_button).setOnClickListener(v -> confirm(false));
    }

    private void confirm(boolean approve) {
        // The id goes through Integer.parseInt, so a request card's user id must be a numeric
        // string here; for example, "7" becomes 7.
        FamilyNetworkManager.getInstance(activity).confirmSubscribe(Integer.parseInt(user.getUserId()), approve, cardsReloader(activity));
        dismiss();
    }

    /** Reloads the cards once the server has taken the answer, or says why it has not. */
    static ResultHandler cardsReloader(MainActivity activity) {
        // Package-private and static so FriendInviteDialog, in the same package, can build the
        // same handler from just the activity.
        return new ResultHandler() {
            @Override
            public void onResponse(ApiResponse response) {
                // A local broadcast of MainMapFragment's update action starts the reload and stays
                // inside the app process.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MainMapFragment.MapNavigation.getUpdateAction()));
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }
}
