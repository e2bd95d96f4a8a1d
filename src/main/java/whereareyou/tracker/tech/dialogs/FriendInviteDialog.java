/*
 * Holds the invited user and the hosting MainActivity, and shows the invitee's phone number as the
 * dialog text. Withdraw sends unfollowRequest and closes at once without waiting for the answer.
 * The outcome goes to the handler shared from FriendRequestDialog, which reloads the cards or
 * shows the server's error.
 */
package whereareyou.tracker.tech.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import tracker.tech.library.network.FamilyNetworkManager;
import tracker.tech.library.network.models.UserInfo;

import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;

/**
 * An invite card's dialog: withdraw the sent request, then the cards reload; or close.
 */
public class FriendInviteDialog extends Dialog {

    private final UserInfo user;
    private final MainActivity activity;

    public FriendInviteDialog(UserInfo user, MainActivity activity) {
        super(activity);
        this.user = user;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_invite);
        ((TextView) findViewById(R.id.dialog_text)).setText(user.getPhone());
        findViewById(R.id.withdraw_button).setOnClickListener(v -> withdraw());
        findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
    }

    private void withdraw() {
        // A request to a phone of nobody has no user id: the phone alone names it.
        int userId = user.getUserId() == null ? 0 : Integer.parseInt(user.getUserId());
        FamilyNetworkManager.getInstance(activity).unfollowRequest(userId, user.getPhone(), FriendRequestDialog.cardsReloader(activity));
        dismiss();
    }
}
